/*
 * Stand-in for the maker's ICommonBaseUtils module, which no registry serves: what CommonBaseUtils implements and calls.
 */
package com.bh.icommonbaseutils;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * Image comparison with a highlighted difference; implemented by ImageUtils.
 */
public interface IImageUtils {

    double compareImagesInPercentage(String imageFilePathA, String imageFilePathB);
    double compareImagesInPercentage(BufferedImage imgA, BufferedImage imgB);
    boolean compareImages(String imageFilePath1, String imageFilePath2);
    boolean compareImages(BufferedImage img1, BufferedImage img2);
    boolean isImageFileTypeSupported(String fileName);
    boolean compareAndHighlight(BufferedImage img1, BufferedImage img2, String fileName);
    void createImageDestinationDirectory(String file);
    String getImageDestinationPath();
    void setImageDestinationPath(String path);
    void highlightDifference(boolean flag);
    void highlightDifference(Color colorCode);
}
