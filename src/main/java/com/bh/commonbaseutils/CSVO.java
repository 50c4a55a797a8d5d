/*
 * Holds a CSV file in memory as a list of rows, each a list of string cells, read in full by the
 * constructor and written back by write. The class fills the POI Workbook interface so that EXCELO
 * can keep it in its workbook field, but setActiveSheet accepts only index 0, and most sheet,
 * font, style, name and picture members return null, 0, false or an empty list, or do nothing.
 * Cells are reached by row and column index through getRowCount, getColCount, getString and
 * setString. Each line is split by parseCSVline, which hands each cell to parseQuote or
 * scanUntilNextDelim; these share one StringBuilder and return the index where the next cell
 * starts. Output goes through createCSVLine and formatCell, and both reading and writing use the
 * platform default charset.
 */
package com.bh.commonbaseutils;

import com.bh.icommonbaseutils.ICSVO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.formula.udf.UDFFinder;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.PictureData;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.SheetVisibility;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is responsible for reading and writing CSV files.
 */
public class CSVO implements Workbook, ICSVO {

    /**
     * Records read failures in the constructor and write failures in write; neither is rethrown to
     * the caller.
     */
    private static final Logger LOG = LoggerFactory.getLogger(CSVO.class);
    /**
     * The value separator parsed for in parsing the content.
     */
    private static final char DELIMITER = ',';
    /**
     * The value string separator to output the CSV file with.
     */
    private static final String STRDELIMITER = ",";
    /**
     * The value string quote around it's value.
     */
    private static final char QUOTE = '"';
    /**
     * Reference to the parsed csv file. Each element in the outer list represent a row. Each row comprises the inner List of
     * String, each String an element on the row.
     */
    private final List<List<String>> records = new ArrayList<>();

    /**
     * Create and populate a CSVO instance from the given InputStream.
     *
     * @param is the input stream to read data from
     */
    CSVO(InputStream is) {
        String line;
        // Closing the reader at the end of the block also closes the caller's stream. An
        // IOException is logged and the rows read before it stay in records, so a failed read
        // leaves a partial or empty CSVO instead of throwing.
        try (BufferedReader br = new BufferedReader(
                new InputStreamReader(is, Charset.defaultCharset()))) {
            while ((line = br.readLine()) != null) {
                // An empty line adds a row with no cells, so row indexes keep matching line
                // positions; rows are not padded and can differ in length.
                records.add(parseCSVline(line));
            }

        } catch (IOException ex) {
            LOG.error("Error in CSVO ctor while reading file", ex);
        }
    }

    @Override
    public int getActiveSheetIndex() {
        // CSV doesn't have multiple sheet. Just return 0.
        return 0;
    }

    @Override
    public void setActiveSheet(int sheetIndex) {
        // Only index 0 exists, which matches getActiveSheetIndex returning 0; any other index
        // throws IllegalArgumentException.
        if (0 != sheetIndex) {
            throw new IllegalArgumentException("Sheet index (" + sheetIndex + ") is out of range 0..0");
        }
    }

    @Override
    public int getFirstVisibleTab() {
        return 0;
    }

    @Override
    public void setFirstVisibleTab(int sheetIndex) {
    }

    @Override
    public void setSheetOrder(String sheetname, int pos) {
    }

    @Override
    public void setSelectedTab(int index) {
    }

    @Override
    public void setSheetName(int sheet, String name) {
    }

    @Override
    public String getSheetName(int sheet) {
        return "default";
    }

    @Override
    public int getSheetIndex(String name) {
        return 0;
    }

    @Override
    public int getSheetIndex(Sheet sheet) {
        return 0;
    }

    @Override
    public Sheet createSheet() {
        return null;
    }

    @Override
    public Sheet createSheet(String sheetname) {
        return null;
    }

    @Override
    public Sheet cloneSheet(int sheetNum) {
        return null;
    }

    @Override
    public Iterator<Sheet> sheetIterator() {
        return null;
    }

    @Override
    public int getNumberOfSheets() {
        return 0;
    }

    @Override
    public Sheet getSheetAt(int index) {
        // No Sheet object is built for CSV content, so this returns null for every index,
        // including 0; the rows are reached through getString and setString.
        return null;
    }

    @Override
    public Sheet getSheet(String name) {
        return null;
    }

    @Override
    public void removeSheetAt(int index) {
    }

    @Override
    public Font createFont() {
        return null;
    }

    @Override
    public Font findFont(
            boolean bold, short color, short fontHeight, String name, boolean italic, boolean strikeout,
            short typeOffset, byte underline) {
        return null;
    }

    @Deprecated(since = "4.2")
    @Override
    public short getNumberOfFonts() {
        return 0;
    }

    @Override
    public int getNumberOfFontsAsInt() {
        return 0;
    }

    @Deprecated(since = "4.2")
    @Override
    public Font getFontAt(short idx) {
        return null;
    }

    @Override
    public Font getFontAt(int idx) {
        return null;
    }

    @Override
    public CellStyle createCellStyle() {
        return null;
    }

    @Override
    public int getNumCellStyles() {
        return 0;
    }

    @Override
    public CellStyle getCellStyleAt(int idx) {
        return null;
    }

    @Override
    public void write(OutputStream stream) {
        // Closing the writer also closes the stream passed in. Each row goes through
        // createCSVLine, so every row, the last included, ends with a newline; an IOException is
        // logged and not rethrown.
        try (BufferedWriter bw = new BufferedWriter(
                new OutputStreamWriter(stream, Charset.defaultCharset()))) {
            for (List<String> record : records) {
                bw.write(createCSVLine(record));
            }
        } catch (IOException ex) {
            LOG.error("Write failed", ex);
        }
    }

    @Override
    public void close() {
    }

    @Override
    public int getNumberOfNames() {
        return 0;
    }

    @Override
    public Name getName(String name) {
        return null;
    }

    @Override
    public List<? extends Name> getNames(String name) {
        return Collections.emptyList();
    }

    @Override
    public List<? extends Name> getAllNames() {
        return Collections.emptyList();
    }

    @Deprecated(since = "4.0.0")
    @Override
    public Name getNameAt(int nameIndex) {
        return null;
    }

    @Override
    public Name createName() {
        return null;
    }

    @Deprecated(since = "3.20")
    @Override
    public int getNameIndex(String name) {
        return 0;
    }

    @Deprecated(since = "3.18")
    @Override
    public void removeName(int index) {
    }

    @Deprecated(since = "3.18")
    @Override
    public void removeName(String name) {
    }

    @Override
    public void removeName(Name name) {
    }

    @Override
    public int linkExternalWorkbook(String name, Workbook workbook) {
        return 0;
    }

    @Override
    public void setPrintArea(int sheetIndex, String reference) {
    }

    @Override
    public void setPrintArea(int sheetIndex, int startColumn, int endColumn, int startRow, int endRow) {
    }

    @Override
    public String getPrintArea(int sheetIndex) {
        return null;
    }

    @Override
    public void removePrintArea(int sheetIndex) {
    }

    @Override
    public Row.MissingCellPolicy getMissingCellPolicy() {
        return null;
    }

    @Override
    public void setMissingCellPolicy(Row.MissingCellPolicy missingCellPolicy) {
    }

    @Override
    public DataFormat createDataFormat() {
        return null;
    }

    @Override
    public int addPicture(byte[] pictureData, int format) {
        return 0;
    }

    @Override
    public List<? extends PictureData> getAllPictures() {
        return Collections.emptyList();
    }

    @Override
    public CreationHelper getCreationHelper() {
        return null;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public void setHidden(boolean hiddenFlag) {
    }

    @Override
    public boolean isSheetHidden(int sheetIx) {
        return false;
    }

    @Override
    public boolean isSheetVeryHidden(int sheetIx) {
        return false;
    }

    @Override
    public void setSheetHidden(int sheetIx, boolean hidden) {
    }

    @Override
    public SheetVisibility getSheetVisibility(int sheetIx) {
        return null;
    }

    @Override
    public void setSheetVisibility(int sheetIx, SheetVisibility visibility) {
    }

    @Override
    public void addToolPack(UDFFinder toolPack) {
    }

    @Override
    public Iterator<Sheet> iterator() {
        return null;
    }

    public int getRowCount() {
        // Counts every line read, empty lines included.
        return records.size();
    }

    @Override
    public boolean getForceFormulaRecalculation() {
        return false;
    }

    @Override
    public void setForceFormulaRecalculation(boolean value) {
    }

    public int getColCount(int row) {
        // Cell count of one row only; row must lie in 0..getRowCount()-1, or the list throws
        // IndexOutOfBoundsException.
        return records.get(row).size();
    }

    public String getString(int row, int col) {
        // Parsing never stores null, so a missing value comes back as an empty string; both
        // indexes must be in range for that row.
        return records.get(row).get(col);
    }

    public void setString(int row, int col, String val) {
        // Replaces an existing cell only: List.set cannot add a column, so col must be below
        // getColCount(row).
        records.get(row).set(col, val);
    }

    @Override
    public SpreadsheetVersion getSpreadsheetVersion() {
        return null;
    }

    @Override
    public int addOlePackage(byte[] oleData, String label, String fileName, String command) {
        return 0;
    }

    /**
     * CSV line parser. Parse the comma delimited text with quotation handling---embedded qouted and embedded comma handling.
     *
     * @param line This is the line to be parsed.
     * @return List<String> This is return comma delimited line
     */
    private static List<String> parseCSVline(CharSequence line) {
        List<String> cells = new ArrayList<>();
        // An empty line returns an empty list, not a list holding one empty cell.
        if (line.length() > 0) {
            StringBuilder sb = new StringBuilder();

            int i = 0;
            while (i < line.length()) {
                // sb is empty here because both helpers reset it, so a comma at the start of a
                // cell closes an empty cell; ",a" gives ["", a] and "a,,b" gives [a, "", b].
                if (line.charAt(i) == DELIMITER) {
                    cells.add(sb.toString());
                    i++;
                } else if (line.charAt(i) == QUOTE) {
                    i = parseQuote(line, cells, sb, i);
                } else {
                    i = scanUntilNextDelim(line, cells, sb, i);
                }
            }
            // Stopping exactly at the end means a delimiter ended the line, so an empty cell
            // follows it.
            if (i == line.length() && line.charAt(i - 1) == DELIMITER) {
                // For "a," the scan stops with i = 2, the length, after a comma, giving [a, ""];
                // for "a,b" the last scan steps i to 4, past the length, so nothing is added.
                cells.add("");
            }
        }
        return cells;
    }

    /**
     * Reads a cell that opens with a quote. Inside it, a quote followed by a comma ends the cell,
     * and two quotes in a row stand for one literal quote. For "x,y",z the loop appends x , y and
     * the closing quote, breaks on the comma after it with i = 6, then drops the quote to give
     * x,y; "a""b" gives a"b.
     */
    private static int parseQuote(CharSequence line, Collection<String> cells, StringBuilder sb, int i) {
        // Skips the opening quote so it never reaches sb.
        i++;
        char lastch = 0;
        while (i < line.length()) {
            char ch = line.charAt(i++);
            if (lastch == QUOTE) {
                if (ch == DELIMITER) {
                    // i already points past the comma, so the caller resumes at the start of the
                    // next cell.
                    break; // End of the cell
                } else if (ch == QUOTE) {
                    // The first quote of the pair is already in sb; clearing lastch keeps the
                    // second one out and stops it from being taken as a closing quote.
                    lastch = 0;
                    continue;
                }
            }
            sb.append(ch);
            lastch = ch;
        }
        if (lastch == QUOTE) {
            // Removes the closing quote, which the loop appended before it could see what
            // followed.
            sb.setLength(sb.length() - 1);
        } else {
            // An unclosed quote keeps the rest of the line as its cell. Like scanUntilNextDelim,
            // this steps past the end of the line, as no delimiter closed the cell.
            i++;
        }
        cells.add(sb.toString());
        // Resets the shared builder so the next cell starts empty.
        sb.setLength(0);
        return i;
    }

    private static int scanUntilNextDelim(CharSequence line, Collection<String> cells, StringBuilder sb, int i) {
        // Only a quote at the start of a cell is special; one inside, as in a"b, is copied as a
        // plain character.
        while (i < line.length() && line.charAt(i) != DELIMITER) {
            sb.append(line.charAt(i++));
        }
        cells.add(sb.toString());
        sb.setLength(0);
        // Steps over the comma that ended the cell, or one past the end of the line, which
        // parseCSVline uses to tell a trailing comma from a final cell.
        i++;
        return i;
    }

    private static String createCSVLine(Iterable<String> row) {
        StringBuilder sb = new StringBuilder();
        // Empty for the first cell and a comma after it, so commas fall only between cells; an
        // empty row is written as just a newline. Cells must not be null, as formatCell calls
        // indexOf on them.
        String delimiter = "";
        for (String s : row) {
            sb.append(delimiter);
            delimiter = STRDELIMITER;
            sb.append(formatCell(s));
        }
        sb.append('\n');
        return sb.toString();
    }

    private static String formatCell(String cell) {
        final String quotestr = Character.toString(QUOTE);
        final String dquotestr = quotestr + QUOTE;

        // Only cells holding a comma or a quote are wrapped, and each quote is doubled so
        // parseQuote reads it back as one: a"b is written as "a""b" and x,y as "x,y". The
        // replaceAll pattern is a lone quote character, which has no special meaning in a regular
        // expression.
        if (cell.indexOf(DELIMITER) >= 0 || cell.indexOf(QUOTE) >= 0) {
            cell = quotestr + cell.replaceAll(quotestr, dquotestr) + quotestr;
        }
        return cell;
    }
}
