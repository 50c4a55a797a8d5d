/*
 * Runs the CSV and spreadsheet wrappers end to end on inputs the test builds in memory or in a
 * JUnit temp directory, opened through cbf and then checked for counts, lookups, edits and saved
 * output. The spreadsheet tests write real workbooks with Apache POI and run twice, once as .xlsx
 * and once as .xls, so both formats are held to the same expectations. Before setActiveSheet is
 * called, reads and edits go to the first sheet. Saved files are reopened to prove that edits
 * reached disk.
 */
package com.bh.commonbaseutils;

import static com.bh.commonbaseutils.CommonBaseFactory.cbf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bh.exception.utils.BaseException;
import com.bh.icommonbaseutils.ICSVO;
import com.bh.icommonbaseutils.IEXCELO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * CSV and spreadsheet jobs, through the factory and the interfaces, on files the test makes.
 */
class EXCELOTest {

    /**
     * Three rows of three fields, covering a quoted comma, doubled quotes inside a quoted field
     * and an empty field between two commas.
     */
    private static final String CSV = "id,name,note\n1,\"Smith, J\",\"say \"\"hi\"\"\"\n2,,plain\n";

    /**
     * JUnit gives each test a fresh directory and deletes it afterwards, so file names can repeat
     * across tests.
     */
    @TempDir
    Path dir;

    /**
     * getBytes without a charset uses the platform default; the test text is all ASCII, so the
     * charset does not change the parse.
     */
    private static ICSVO csv(String text) {
        return cbf.getCSVOFromInputStream(new ByteArrayInputStream(text.getBytes()));
    }

    @Test
    void readsSetsAndWritesCsv() {
        ICSVO csv = csv(CSV);
        // The header counts as a row, so the three lines give 3 and the data rows sit at
        // zero-based indexes 1 and 2.
        assertEquals(3, csv.getRowCount());
        assertEquals(3, csv.getColCount(1));
        assertEquals("Smith, J", csv.getString(1, 1));
        assertEquals("say \"hi\"", csv.getString(1, 2));
        // The empty field reads back as an empty string, not null.
        assertEquals("", csv.getString(2, 1));
        assertEquals("plain", csv.getString(2, 2));
        // The new value holds both a quote and a comma, so write must quote it and double the
        // inner quote for it to round-trip.
        csv.setString(2, 1, "a \"b\", c");
        csv.setString(2, 2, "");

        // The check is to write and re-parse: every cell of the edited object must match the
        // re-parsed one, and each row must keep 3 columns even with an empty value.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        csv.write(out);
        ICSVO back = csv(out.toString());
        for (int row = 0; row < 3; row++) {
            assertEquals(3, back.getColCount(row));
            for (int col = 0; col < 3; col++) {
                assertEquals(csv.getString(row, col), back.getString(row, col));
            }
        }
        assertEquals("a \"b\", c", back.getString(2, 1));
    }

    /** Two sheets: "People" (id, name, city) and "Other" (key, value). */
    private Path workbook(boolean xlsx) throws IOException {
        // WorkbookFactory.create(true) builds an .xlsx workbook and false an .xls one, and the
        // file extension is chosen to match the format written.
        Path file = dir.resolve(xlsx ? "book.xlsx" : "book.xls");
        try (Workbook wb = WorkbookFactory.create(xlsx); OutputStream out = Files.newOutputStream(file)) {
            // People holds a header and three rows with Oslo twice, for the replace tests; Other
            // holds a header and one row whose value is also Oslo.
            fill(wb.createSheet("People"), List.of(List.of("id", "name", "city"), List.of("1", "Ann", "Oslo"),
                    List.of("2", "Bob", "Rome"), List.of("3", "Cy", "Oslo")));
            fill(wb.createSheet("Other"), List.of(List.of("key", "value"), List.of("k", "Oslo")));
            wb.write(out);
        }
        return file;
    }

    /**
     * Row r goes to sheet row r, so row 0 is the header, and every value, ids included, is written
     * as a text cell.
     */
    private static void fill(Sheet sheet, List<List<String>> rows) {
        for (int r = 0; r < rows.size(); r++) {
            Row row = sheet.createRow(r);
            for (int c = 0; c < rows.get(r).size(); c++) {
                row.createCell(c).setCellValue(rows.get(r).get(c));
            }
        }
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void readsAndSearchesSheets(boolean xlsx) throws Exception {
        IEXCELO excel = cbf.getEXCELOFromFile(workbook(xlsx).toString());
        assertFalse(excel.isEmpty());
        // With no sheet named, counts use the first sheet, People: a header plus three rows gives
        // 4.
        assertEquals(4, excel.getRowCount());
        assertEquals(4, excel.getRowCount(0));
        assertEquals(2, excel.getRowCount("Other"));
        assertEquals(2, excel.getRowCount(1));
        assertEquals(3, excel.getColumnCount());
        assertEquals(2, excel.getColumnCount("Other"));
        assertEquals(0, excel.getFirstRowNum());
        assertEquals(0, excel.getFirstRowNum("Other"));
        // Header lookup ignores case, so CITY finds city at column 2.
        assertEquals(2, excel.getColumnIndex("CITY"));
        assertEquals(1, excel.getColumnIndex("Other", "value"));
        // Row lookup ignores the case of the value and returns the sheet row index, 2 for Bob, or
        // -1 when no row matches.
        assertEquals(2, excel.getRowIndex("name", "bob"));
        assertEquals(-1, excel.getRowIndex("name", "Dan"));
        // In Other, Oslo is found in row 1 under value; the Oslos in People do not count here.
        assertEquals(1, excel.getRowIndex("Other", "value", "Oslo"));
        excel.setActiveSheet("People");
        assertEquals("Ann", excel.getStringValue(1, 1));
        // Row 1 has no cell at column 7, so the given default comes back.
        assertEquals("none", excel.getStringValue(1, 7, "none"));
        excel.close();
    }

    /** A sheet that starts at row 1, with an empty header cell, an empty name cell, a number id and a blank row. */
    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void searchesAndReplacesPastBlankRowsAndCells(boolean xlsx) throws Exception {
        Path file = dir.resolve(xlsx ? "gaps.xlsx" : "gaps.xls");
        try (Workbook wb = WorkbookFactory.create(xlsx); OutputStream out = Files.newOutputStream(file)) {
            Sheet sheet = wb.createSheet("Gaps");
            // Each row is written one lower (r + 1), so sheet row 0 is absent and the header is
            // row 1; the null entry leaves sheet row 3 absent, and column 2 never gets a cell.
            String[][] rows = {{"id", "name", null, "city"}, {"1", null, null, "Oslo"}, null, {"3", "Cy", null, "Rome"}};
            for (int r = 0; r < rows.length; r++) {
                for (int c = 0; rows[r] != null && c < 4; c++) {
                    // Cell 0 of every non-null row is set, so createRow runs at c == 0 before any
                    // getRow on that row.
                    if (rows[r][c] != null) {
                        (c == 0 ? sheet.createRow(r + 1) : sheet.getRow(r + 1)).createCell(c).setCellValue(rows[r][c]);
                    }
                }
            }
            // This turns the id in sheet row 2 into the number 1, so a numeric cell sits among
            // text ids.
            sheet.getRow(2).getCell(0).setCellValue(1);
            wb.write(out);
        }
        IEXCELO excel = cbf.getEXCELOFromFile(file.toString());
        // city is found at column 3, past the missing header cell at column 2.
        assertEquals(3, excel.getColumnIndex("Gaps", "city"));
        assertEquals(-1, excel.getColumnIndex("Gaps", "zip"));
        // The search passes the absent sheet row 3 and the missing name cell in row 2 to reach Cy
        // in row 4.
        assertEquals(4, excel.getRowIndex("Gaps", "name", "cy"));
        assertEquals(4, excel.getRowIndex("Gaps", "id", "3"));
        assertEquals(-1, excel.getRowIndex("Gaps", "zip", "1"));
        // Without a sheet name these overloads use the only sheet, Gaps, and an unknown header
        // still gives -1.
        assertEquals(-1, excel.getColumnIndex("zip"));
        assertEquals(4, excel.getRowIndex("city", "rome"));
        assertEquals(-1, excel.getRowIndex("zip", "3"));
        // Both replace overloads change the matching cell in place: Oslo at row 2 column 3 and
        // Rome at row 4 column 3.
        excel.replaceCellValue("Gaps", "Oslo", "Bergen");
        excel.replaceCellValue("Rome", "Milan");
        assertEquals("Bergen", excel.getStringValue(2, 3));
        assertEquals("Milan", excel.getStringValue(4, 3));
        excel.close();
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void changesAndSavesSheets(boolean xlsx) throws Exception {
        Path file = workbook(xlsx);
        IEXCELO excel = cbf.getEXCELOFromFile(file.toString());
        // No sheet has been chosen, so this edit and the one below go to People.
        excel.setCellValue("Anna", 1, 1);
        // Row 1 has no cell at column 5 yet, so setCellValue has to create one; it reads back
        // after saving.
        excel.setCellValue("new", 1, 5);
        excel.setCellValue("v2", "Other", 1, 1);
        // Every Oslo in People, rows 1 and 3, becomes Bergen, as the reads after reopening show.
        excel.replaceCellValue("Oslo", "Bergen");
        excel.replaceCellValue("Other", "k", "key2");
        // The int overload picks the sheet by index, and 0 is People.
        excel.replaceCellValue(0, "Rome", "Milan");
        excel.setActiveSheet("Other");
        // After switching to Other, the two-argument replace acts there and turns the header value
        // into val; the reopened file finds val at column 1 before any setActiveSheet call.
        excel.replaceCellValue("value", "val");
        // Other has only rows 0 and 1, so writing to row 9 throws BaseException.
        assertThrows(BaseException.class, () -> excel.setCellValue("x", 9, 0));

        Path saved = dir.resolve(xlsx ? "saved.xlsx" : "saved.xls");
        assertTrue(excel.save(saved.toString()));
        Path copy = dir.resolve(xlsx ? "copy.xlsx" : "copy.xls");
        // copyTo returns false when the target file already exists.
        assertTrue(excel.copyTo(copy.toString()));
        assertFalse(excel.copyTo(copy.toString()));
        excel.close();

        IEXCELO back = cbf.getEXCELOFromFile(saved.toString());
        assertEquals(1, back.getColumnIndex("val"));
        back.setActiveSheet("People");
        assertEquals("Anna", back.getStringValue(1, 1));
        assertEquals("new", back.getStringValue(1, 5));
        assertEquals("Bergen", back.getStringValue(1, 2));
        assertEquals("Milan", back.getStringValue(2, 2));
        assertEquals("Bergen", back.getStringValue(3, 2));
        back.setActiveSheet("Other");
        assertEquals("key2", back.getStringValue(1, 0));
        assertEquals("v2", back.getStringValue(1, 1));
        back.close();

        // The copy still holds Ann, so copyTo copies the file as it was opened, without the
        // in-memory edits, even though they had been saved elsewhere first.
        IEXCELO original = cbf.getEXCELOFromFile(copy.toString());
        assertEquals("Ann", original.getStringValue(1, 1));
        original.close();
    }

    @Test
    void handlesCsvFilesAndRefusesOtherTypes() throws Exception {
        Path file = Files.writeString(dir.resolve("data.csv"), CSV, StandardCharsets.UTF_8);
        // Spaces around the path are trimmed, and the .csv extension makes the same interface read
        // CSV.
        IEXCELO excel = cbf.getEXCELOFromFile(" " + file + " ");
        assertEquals(3, excel.getRowCount());
        // The replacement holds a comma, so the saved line must quote it.
        excel.replaceCellValue("plain", "Smith, J");
        Path saved = dir.resolve("saved.csv");
        assertTrue(excel.save(saved.toString()));
        // Fields with commas or quotes stay quoted, plain fields are not, and every line ends with
        // \n.
        assertEquals("id,name,note\n1,\"Smith, J\",\"say \"\"hi\"\"\"\n2,,\"Smith, J\"\n", Files.readString(saved));

        Path text = Files.writeString(dir.resolve("data.txt"), "a,b");
        // A .txt extension is refused with BaseException even though its content is valid CSV, and
        // a missing file is refused the same way.
        assertThrows(BaseException.class, () -> cbf.getEXCELOFromFile(text.toString()));
        assertThrows(BaseException.class, () -> cbf.getEXCELOFromFile(dir.resolve("missing.xlsx").toString()));
    }
}
