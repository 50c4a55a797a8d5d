/*
 * Stand-in for the maker's ICommonBaseUtils module, which no registry serves: what CommonBaseUtils implements and calls.
 */
package com.bh.icommonbaseutils;

import java.io.OutputStream;

/**
 * The cells of a CSV read from a stream, and its output; implemented by CSVO.
 */
public interface ICSVO {

    int getRowCount();
    int getColCount(int row);
    String getString(int row, int col);
    void setString(int row, int col, String val);
    void write(OutputStream stream);
}
