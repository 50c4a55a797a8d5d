/*
 * Stand-in for the maker's ICommonBaseUtils module, which no registry serves: what CommonBaseUtils implements and calls.
 */
package com.bh.icommonbaseutils;

import com.bh.exception.utils.BaseException;

/**
 * A spreadsheet (xlsx, xls or csv) read and written by sheet, row and column; implemented by EXCELO.
 */
public interface IEXCELO {

    boolean save(String filename);
    void replaceCellValue(String sheetName, String search, String replace);
    void replaceCellValue(int sheetIndex, String search, String replace);
    void replaceCellValue(String search, String replace);
    void setActiveSheet(String sheetName);
    void setCellValue(String value, String sheetName, int row, int col);
    void setCellValue(String value, int row, int col) throws BaseException;
    boolean copyTo(String destinationFilePath);
    int getColumnCount(String sheetName);
    int getColumnCount();
    int getColumnIndex(String sheetName, String columnName);
    int getColumnIndex(String columnName);
    int getRowIndex(String sheetName, String columnName, String searchValue);
    int getRowIndex(String columnName, String searchValue);
    boolean isEmpty();
    void close();
    String getStringValue(int row, int col);
    String getStringValue(int row, int col, String def);
    double getNumericValue(int row, int col, double def);
    int getRowCount(String sheetName);
    int getRowCount();
    int getRowCount(int sheetIndex);
    int getFirstRowNum(String sheetName);
    int getFirstRowNum();
}
