/*
 * Opens one CSV, XLSX or XLS file into an in-memory workbook and offers cell reads and writes,
 * header and row searches, string replacement, saving and copying. A CSV file is held by CSVO and
 * the others by POI's WorkbookFactory; isCsv sends row counting and replacement to the CSVO
 * methods, since CSVO returns no POI sheets. The sheet field is the current sheet: the constructor
 * sets it to sheet 0, and setActiveSheet, setCellValue with a sheet name, getColumnCount with a
 * sheet name, both getColumnIndex overloads and both getRowIndex overloads reassign it.
 * setCellValue(value, row, col), getStringValue, getNumericValue and isEmpty act on whichever
 * sheet was set last, so the order of calls decides the sheet they touch.
 */
package com.bh.commonbaseutils;

import com.bh.exception.utils.BaseException;
import com.bh.icommonbaseutils.IEXCELO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Optional;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EXCELO implements IEXCELO {

    private static final Logger LOG = LoggerFactory.getLogger(EXCELO.class);
    /**
     * True when the file name ends in .csv, ignoring case; fixed at construction.
     */
    private final boolean isCsv;
    /**
     * Trimmed path of the loaded file; copyTo copies this file on disk, not the in-memory
     * workbook.
     */
    private final File file;
    private final Workbook workbook;
    /**
     * Current sheet for the index-only methods, reassigned as a side effect of the sheet-name and
     * header lookups.
     */
    private Sheet sheet;

    /**
     * When creating the argument must be a CSV, XLSX or XLS file.
     * @param fileSpec an existing file in CSV, XLSX or XLS format.
     * @throws BaseException throws exception when unable to open the file.
     */
    public EXCELO(String fileSpec) throws BaseException {
        // Trimming first lets a path with stray spaces open the file and lets the extension check
        // see the real name.
        fileSpec = fileSpec.trim();
        file = new File(fileSpec);
        // Only the file name is lowercased for the check, so DATA.CSV or report.XLSX is accepted;
        // any other extension throws before the file is opened.
        String fileName = file.getName().toLowerCase();
        isCsv = fileName.endsWith(".csv");
        if (!isCsv && !fileName.endsWith(".xlsx") && !fileName.endsWith(".xls")) {
            throw new BaseException(CONST.ERROR_CODE, CONST.PROCESSING_ERROR,
                    new IllegalArgumentException("Invalid file format. The file should be either csv, xlsx or xls."));
        }
        // The stream is closed once the workbook is built, so later reads and edits work on the
        // loaded workbook, not on the file. An IOException, such as a missing file, becomes a
        // BaseException with code 500.
        try (FileInputStream fis = new FileInputStream(fileSpec)) {
            if (isCsv) {
                workbook = new CSVO(fis);
            } else {
                workbook = WorkbookFactory.create(fis);
            }
            // Default to the first sheet until the user sets a sheet explicitly.
            sheet = workbook.getSheetAt(0);
        } catch (IOException ex) {
            throw new BaseException(CONST.ERROR_CODE, CONST.PROCESSING_ERROR, ex);
        }
    }

    @Override
    public boolean save(String filename) {
        // Writes the in-memory workbook, edits included, over filename. CSVO.write logs its own
        // IOException, so for a CSV file false comes only from opening or closing the output file.
        boolean retVal = true;
        File srcFile = new File(filename);
        try (FileOutputStream outFile = new FileOutputStream(srcFile)) {
            workbook.write(outFile);
        } catch (IOException ex) {
            LOG.error("Error while creating file {}", filename, ex);
            retVal = false;
        }
        return retVal;
    }

    @Override
    public void replaceCellValue(String sheetName, String search, String replace) {
        // Only cells exactly equal to search, case included, are replaced. For a CSV file the
        // sheet lookup is ignored and every row is searched; the sheet field is left unchanged.
        replaceCellValue(workbook.getSheet(sheetName), search, replace);
    }

    @Override
    public void replaceCellValue(int sheetIndex, String search, String replace) {
        replaceCellValue(workbook.getSheetAt(sheetIndex), search, replace);
    }

    @Override
    public void replaceCellValue(String search, String replace) {
        replaceCellValue(workbook.getSheetAt(workbook.getActiveSheetIndex()), search, replace);
    }

    @Override
    public void setActiveSheet(String sheetName) {
        // Sets both the workbook's active index and the sheet field, so active-sheet methods and
        // index-only methods then read the same sheet.
        int sheetIndex = workbook.getSheetIndex(sheetName);
        workbook.setActiveSheet(sheetIndex);
        sheet = workbook.getSheet(sheetName);
    }

    @Override
    public void setCellValue(String value, String sheetName, int row, int col) {
        // Switches the current sheet as a side effect. Unlike the overload below, the row and cell
        // must already exist; no cell is created.
        sheet = workbook.getSheet(sheetName);
        Cell cell = sheet.getRow(row).getCell(col);
        cell.setCellValue(value);
    }

    @Override
    public void setCellValue(String value, int row, int col) throws BaseException {
        try {
            // If cell doesn't exist then create a new cell. Else get the cell and set the value.
            Optional<Cell> cellValue = Optional.ofNullable(sheet.getRow(row).getCell(col));
            // A missing cell is created in the row; a missing row makes getRow return null, which
            // surfaces as the NullPointerException caught below.
            cellValue.orElseGet(() -> sheet.getRow(row).createCell(col)).setCellValue(value);
        } catch (NullPointerException ex) {
            // Both catches turn a failure into BaseException with code 500; the first keeps a
            // fixed message for the missing-row case.
            throw new BaseException(CONST.ERROR_CODE, "ERROR : Cell value is null.", ex);
        } catch (Exception ex) {
            throw new BaseException(CONST.ERROR_CODE, "Error in setCellValue method.", ex);
        }
    }

    @Override
    public boolean copyTo(String destinationFilePath) {
        boolean retVal = true;
        try {
            File destinationFile = new File(destinationFilePath);
            // Files.copy without options fails when the destination exists, which returns false
            // here. The copy is the file as opened, without unsaved edits.
            Files.copy(file.toPath(), destinationFile.toPath());
        } catch (IOException ex) {
            LOG.error("Error in copyTo", ex);
            retVal = false;
        }
        return retVal;
    }

    @Override
    public int getColumnCount(String sheetName) {
        sheet = workbook.getSheet(sheetName);
        // getLastCellNum is one past the last used cell index of the first row, so header cells at
        // columns 0..4 give 5, gaps counted. This also switches the current sheet.
        return sheet.getRow(sheet.getFirstRowNum()).getLastCellNum();
    }

    @Override
    public int getColumnCount() {
        // Reads the active sheet without changing the sheet field.
        int activeSheetNdx = workbook.getActiveSheetIndex();
        Sheet tSheet = workbook.getSheetAt(activeSheetNdx);
        return tSheet.getRow(tSheet.getFirstRowNum()).getLastCellNum();
    }

    @Override
    public int getColumnIndex(String sheetName, String columnName) {
        sheet = workbook.getSheet(sheetName);
        int colIndex = -1;
        int colNum = getColumnCount(sheetName);
        // Header cells are compared ignoring case, and the first match wins. -1 means no header
        // matched.
        for (int i = 0; i < colNum; i++) {
            // Header cells are read with getStringCellValue, so they are expected to hold text.
            Cell cell = sheet.getRow(sheet.getFirstRowNum()).getCell(i);
            if (null != cell && cell.getStringCellValue().equalsIgnoreCase(columnName)) {
                colIndex = i;
                break;
            }
        }
        return colIndex;
    }

    @Override
    public int getColumnIndex(String columnName) {
        // Points the sheet field at the active sheet so this loop and later index-only calls read
        // it.
        sheet = workbook.getSheetAt(workbook.getActiveSheetIndex());
        int colIndex = -1;
        int colNum = getColumnCount();
        for (int i = 0; i < colNum; i++) {
            Cell cell = sheet.getRow(sheet.getFirstRowNum()).getCell(i);
            if (null != cell && cell.getStringCellValue().equalsIgnoreCase(columnName)) {
                colIndex = i;
                break;
            }
        }
        return colIndex;
    }

    @Override
    public int getRowIndex(String sheetName, String columnName, String searchValue) {
        // The sheet field is set before the count and lookup because the private getRowIndex reads
        // it.
        sheet = workbook.getSheet(sheetName);
        int rowCount = getRowCount(sheet);
        int colIndex = getColumnIndex(sheetName, columnName);
        // With header Name in column 2 and bob in row 4, searching Name for BOB returns 4. The
        // header row is searched too, so searching Name for name returns the header's own row
        // index.
        return getRowIndex(rowCount, colIndex, searchValue);
    }

    @Override
    public int getRowIndex(String columnName, String searchValue) {
        sheet = workbook.getSheetAt(workbook.getActiveSheetIndex());
        int rowCount = getRowCount(sheet);
        int colIndex = getColumnIndex(columnName);
        return getRowIndex(rowCount, colIndex, searchValue);
    }

    @Override
    public boolean isEmpty() {
        // Uses the current sheet; for a CSV file it is true only when no lines were read.
        return (0 == getRowCount(sheet));
    }

    @Override
    public void close() {
        try {
            workbook.close();
        } catch (IOException ex) {
            LOG.error("Error in close method.", ex);
        }
    }

    @Override
    public String getStringValue(int row, int col) {
        // Reads the current sheet; the row and the cell must both exist.
        return this.getCell(row, col).getStringCellValue();
    }

    @Override
    public String getStringValue(int row, int col, String def) {
        // def covers only a missing cell; the row itself must exist, since getCell reads it first.
        Cell tCell = this.getCell(row, col);
        return (tCell == null) ? def : tCell.getStringCellValue();
    }

    public double getNumericValue(int row, int col, double def) {
        Cell tCell = this.getCell(row, col);
        // Same rules as the string version with a default, for numeric cells.
        return (tCell == null) ? def : tCell.getNumericCellValue();
    }

    @Override
    public int getRowCount(String sheetName) {
        // These overloads look the sheet up without changing the sheet field.
        return getRowCount(workbook.getSheet(sheetName));
    }

    @Override
    public int getRowCount() {
        return getRowCount(workbook.getSheetAt(workbook.getActiveSheetIndex()));
    }

    @Override
    public int getRowCount(int sheetIndex) {
        return getRowCount(workbook.getSheetAt(sheetIndex));
    }

    @Override
    public int getFirstRowNum(String sheetName) {
        // First row present in the sheet; the row scans in this class start from row 0 instead.
        return workbook.getSheet(sheetName).getFirstRowNum();
    }

    @Override
    public int getFirstRowNum() {
        return workbook.getSheetAt(workbook.getActiveSheetIndex()).getFirstRowNum();
    }

    private int getRowCount(Sheet sheet) {
        int rowCount;
        // A CSV file has one record list, so the sheet argument is ignored and the count is the
        // number of lines read.
        if (isCsv) {
            rowCount = ((CSVO) workbook).getRowCount();
        } else {
            // getLastRowNum is the last row's 0-based index, so a last row at index 9 gives 10,
            // blank rows in between counted.
            rowCount = sheet.getLastRowNum() + 1;
        }
        return rowCount;
    }

    private void csvReplace(String search, String replace){
        CSVO wb = (CSVO) workbook;
        int rowCount = wb.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            // Rows may differ in length, so each row's own cell count bounds the inner loop.
            int colCount = wb.getColCount(i);
            for (int j = 0; j < colCount; j++) {
                // Calling equals on search keeps the match exact and case-sensitive; search must
                // not be null.
                if (search.equals(wb.getString(i, j))) {
                    wb.setString(i, j, replace);
                }
            }
        }
    }

    private void excReplace(Sheet sheet, String search, String replace){
        int rowCount = getRowCount(sheet);
        for (int i = 0; i < rowCount; i++) {
            Row row = sheet.getRow(i);
            // A blank row, or one before the sheet's first row, has nothing to replace.
            if (null == row) {
                continue;
            }
            // One past the last cell index; cells in the gaps come back null and are skipped
            // below.
            int colCount = row.getLastCellNum();
            for (int j = 0; j < colCount; j++) {
                Cell cell = row.getCell(j);
                // Only STRING-type cells can match, so a numeric or formula cell never does, even
                // when its value reads like search.
                if (null != cell && cell.getCellType() == CellType.STRING) {
                    if (search.equals(cell.getStringCellValue())) {
                        cell.setCellValue(replace);
                    }
                }
            }
        }
    }

    private void replaceCellValue(Sheet sheetAt, String search, String replace) {
        // CSV content has no POI cells, so replacement goes through the CSVO string accessors
        // instead.
        if (isCsv) {
            csvReplace(search, replace);
        } else {
            excReplace(sheetAt, search, replace);
        }
    }

    /**
     * Searches the current sheet's column for searchValue, ignoring case.
     */
    private int getRowIndex(int rowCount, int colIndex, String searchValue) {
        int rowIndex = -1;
        // Scans rows 0 to rowCount - 1 of the current sheet and keeps the first match; -1 means
        // none matched.
        for (int i = 0; i < rowCount; i++) {
            Row row = sheet.getRow(i);
            // A blank row or cell, a cell that holds no string, or a column name that no header
            // holds, matches nothing.
            Cell cell = (null == row || colIndex < 0) ? null : row.getCell(colIndex);
            if (null != cell && cell.getCellType() == CellType.STRING
                    && cell.getStringCellValue().equalsIgnoreCase(searchValue)) {
                // Returning the first occurance and breaking.
                // A column can have many rows having the same string value.
                rowIndex = i;
                break;
            }
        }
        return rowIndex;
    }

    private Cell getCell(int row, int col) {
        // Reads the current sheet field; the row must exist, while a missing cell comes back null.
        return sheet.getRow(row).getCell(col);
    }
}
