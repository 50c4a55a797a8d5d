/*
 * Stand-in for the maker's ICommonBaseUtils module, which no registry serves: what CommonBaseUtils implements and calls.
 */
package com.bh.icommonbaseutils;

import java.util.Map;

/**
 * PDF comparison by text, by rendered pages and by embedded images; implemented by PDFUtil.
 */
public interface IPDFUtil {

    Map<String, Double> convertToImageAndGetMatchedPercentage(String actualFilePath, String expectedFilePath, int startPage, int endPage);
    boolean compareTextExcludePattern(String actualFilePath, String expectedFilePath, String... regexPattern);
    boolean compareTextExcludeDateFormat(String actualFilePath, String expectedFilePath, String... excludeDateFormat);
    boolean compareImage(String actualFilePath, String expectedFilePath);
    Map<String, Double> getMatchedImagePercentage(String actualFilePath, String expectedFilePath, int startPage, int endPage);
}
