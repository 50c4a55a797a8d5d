package com.bh.commonbaseutils;

import com.bh.constutil.Util;
import com.bh.icommonbaseutils.IImageUtils;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageUtils implements IImageUtils {

    private static final Logger LOG = LoggerFactory.getLogger(ImageUtils.class.getName());
    /**
     * This is the tolerance used when checking a similarity for exactly 100%. One differing pixel
     * in 12,000,000 gives 99.99999167%, which is within the tolerance and still counts as a match.
     */
    private static final double epsilon = 1e-05;
    private static final String TEMP = "/temp/";
    private final static double HUNDRED_PERCENT = 100.0;
    /**
     * The names are lowercase and contains() matches them exactly.
     */
    private final List<String> supportedImageFileTypesList = Arrays.asList("gif", "jpg", "jpeg", "png", "tiff");
    private String imageDestinationPath;
    private boolean bHighlightDifference = false;
    private Color imgColor = Color.MAGENTA;

    /**
     * This method compares two images of the same dimensions and returns a double value indicating the image's similarity in percentage. <br>
     * &ensp;size of fileA and fileB should match.<br>
     * &ensp;Both files should be of the same type.<br>
     *
     * @param imageFilePathA - a String, Path of file A.
     * @param imageFilePathB - a String, Path of file B.
     * @return a double value indicating similarity percentage of the images compared.
     */

    public double compareImagesInPercentage(String imageFilePathA, String imageFilePathB) {
        // Every failure returns 0.0: a failed validation, an exception, or an unreadable file,
        // since ImageIO.read then yields null and the overload rejects it.
        double similarityPercentage = 0.0;
        File fileA = new File(imageFilePathA);
        File fileB = new File(imageFilePathB);
        try {
            if (compareImagesInPercentageValidator(fileA, fileB)) {
                similarityPercentage = compareImagesInPercentage(ImageIO.read(fileA), ImageIO.read(fileB));
            }
        } catch (Exception ex) {
            LOG.error("Error in compareImagesInPercentage method.", ex);
        }
        return similarityPercentage;
    }

    /**
     * This method compares two images of the same dimensions and returns the images similarity in percentage.
     *
     * @param imgA - Expected Image
     * @param imgB - Actual Image
     * @return percentage of similarity
     */
    @Override
    public double compareImagesInPercentage(BufferedImage imgA, BufferedImage imgB) {
        double similarityPercentage = 0.0;
        if (imgA != null && imgB != null) {
            int width1 = imgA.getWidth();
            int width2 = imgB.getWidth();
            int height1 = imgA.getHeight();
            int height2 = imgB.getHeight();
            // Images with different dimensions are logged and give 0.0 instead of a partial score.
            if ((width1 == width2) && (height1 == height2)) {
                similarityPercentage = getSimilarityPercentage(imgA, imgB, width1, width2, height1, height2);
            } else {
                String errMsgStr = String.format("Image dimensions mismatched.%nFile A width : %d, height : %d%nFile B width : %d, height : %d", width1, height1, width2, height2);
                LOG.error(errMsgStr);
            }
        } else {
            LOG.error("One of the passed BufferedImage object is null.");
        }
        return similarityPercentage;
    }

    /**
     * This method identifies an exact pixel match between two images by comparing their pixels.
     * This method returns true if two images have a 100% match in pixels, else false.
     *
     * @param imageFilePath1 - a String, Image File Path.
     * @param imageFilePath2 - a String, Image File Path.
     * @return boolean
     */

    public boolean compareImages(String imageFilePath1, String imageFilePath2) {
        double similarityPercentage = compareImagesInPercentage(imageFilePath1, imageFilePath2);
        return Math.abs(similarityPercentage - HUNDRED_PERCENT) < epsilon;
    }

    /**
     * This method identifies an exact pixel match between two images by comparing their pixels.
     * This method returns true if two images have a 100% match in pixels, else false.
     *
     * @param img1 - a BufferedImage, rendered in-memory image.
     * @param img2 - a BufferedImage, rendered in-memory image.
     * @return boolean
     */

    public boolean compareImages(BufferedImage img1, BufferedImage img2) {
        double similarityPercentage = compareImagesInPercentage(img1, img2);
        return Math.abs(similarityPercentage - HUNDRED_PERCENT) < epsilon;
    }

    /**
     * Checks whether the extension of the image file is a supported type.
     *
     * @param fileName - image file name.
     * @return boolean
     */

    @SuppressWarnings("SpellCheckingInspection")
    public boolean isImageFileTypeSupported(String fileName) {
        String fileExtension = Util.getFileExtension(fileName);
        boolean isImageFileTypeSupported = supportedImageFileTypesList.contains(fileExtension);
        if (!isImageFileTypeSupported) {
            LOG.error("ImageUtils does not support the image file type extension : {}", fileExtension);
        }
        return isImageFileTypeSupported;
    }

    /**
     * @param img1     Expected BI
     * @param img2     Actual BI
     * @param fileName name of the file to save comparison result.
     * @return boolean represents Similarity
     */

    @SuppressWarnings("SpellCheckingInspection")
    @Override
    public boolean compareAndHighlight(BufferedImage img1, BufferedImage img2, String fileName) {
        // img1 and img2 must be non-null. The result is true only when the sizes match and every
        // pixel is identical.
        int w = img1.getWidth();
        int h = img1.getHeight();
        boolean result = w == img2.getWidth() && h == img2.getHeight();
        if (result) {
            // getRGB converts both images to default ARGB ints, so images with different internal
            // formats still compare by colour.
            int[] p1 = img1.getRGB(0, 0, w, h, null, 0, w);
            int[] p2 = img2.getRGB(0, 0, w, h, null, 0, w);
            if (!Arrays.equals(p1, p2)) {
                LOG.debug("Image compared - does not match. Calculating similarity percentage.");
                if (bHighlightDifference) {
                    for (int i = 0; i < p1.length; i++) {
                        if (p1[i] != p2[i]) {
                            // This recolours the differing pixels in img1's copy of the pixel
                            // data, leaving img1 itself unchanged.
                            p1[i] = imgColor.getRGB();
                        }
                    }

                    // TYPE_INT_RGB drops the alpha channel from the highlighted output.
                    BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                    out.setRGB(0, 0, w, h, p1, 0, w);
                    saveImage(out, fileName);
                }
                result = false;
            }
        } else {
            LOG.error("size mismatch");
        }
        return result;
    }

    @Override
    public void createImageDestinationDirectory(String file) {
        // Only the first call sets the path, and an earlier setImageDestinationPath also
        // suppresses it.
        if (null == imageDestinationPath) {
            File sourceFile = new File(file);
            // A bare file name resolves against the working folder, which then holds the temp folder.
            String destinationDir = sourceFile.getAbsoluteFile().getParent() + TEMP;
            imageDestinationPath = destinationDir;
            if (!Files.exists(Path.of(destinationDir))) {
                // A mkdirs failure is only logged, and the path stays stored anyway.
                if (!new File(destinationDir).mkdirs()) {
                    LOG.error("Folder path {} could not be created.", destinationDir);
                }
            }
        }
    }

    @Override
    public String getImageDestinationPath() {
        return imageDestinationPath;
    }

    public void setImageDestinationPath(String path) {
        imageDestinationPath = path;
    }

    @Override
    public void highlightDifference(boolean flag) {
        bHighlightDifference = flag;
    }

    public void highlightDifference(Color colorCode) {
        // Choosing a colour also turns highlighting on.
        highlightDifference(true);
        imgColor = colorCode;
    }

    private static void saveImage(RenderedImage image, String file) {
        try {
            File outputFile = new File(file);
            // The image is always written as PNG, whatever extension the file name has, and write
            // errors are logged, not thrown.
            ImageIO.write(image, "png", outputFile);
        } catch (Exception ex) {
            LOG.error("Error in saveImage", ex);
        }
    }

    /**
     * The caller guarantees matching dimensions, so width2 equals width1 and height2 equals
     * height1.
     */
    private static double getSimilarityPercentage(BufferedImage imgA, BufferedImage imgB, int width1, int width2, int height1, int height2) {
        double similarityPercentage = HUNDRED_PERCENT;
        int differenceCount = 0;
        int[] p1 = imgA.getRGB(0, 0, width1, height1, null, 0, width1);
        int[] p2 = imgB.getRGB(0, 0, width2, height2, null, 0, width2);
        if (!Arrays.equals(p1, p2)) {
            LOG.warn("Images compared - does not match. Calculating similarity percentage.");
            for (int i = 0; i < p1.length; i++) {
                if (p1[i] != p2[i]) {
                    differenceCount++;
                }
            }
            LOG.debug("Difference Count : {}", differenceCount);
            // For example, 3 differing pixels out of 100 gives 3.0% unmatched and a 97.0%
            // similarity.
            double percentageImagesNotMatched = differenceCount * HUNDRED_PERCENT / p1.length;
            LOG.debug("Percentage images not matched : {}%", percentageImagesNotMatched);
            double percentageImagesMatched = HUNDRED_PERCENT - percentageImagesNotMatched;
            LOG.debug("Percentage images matched : {}%", percentageImagesMatched);
            similarityPercentage = percentageImagesMatched;
        }
        LOG.debug("Similarity Percentage : {}", similarityPercentage);
        return similarityPercentage;
    }

    private boolean compareImagesInPercentageValidator(File fileA, File fileB) {
        boolean flag = false;
        // Later failed checks overwrite errorMsg, so only the last failure is logged. A type
        // mismatch together with a missing file B reports only the missing file.
        String errorMsg = Util.getFileExtension(fileA.getName())
                .equals(Util.getFileExtension(fileB.getName())) ? ""
                : String.format("Both files should be of the same type, \nFileA: %s\nFileB: %s", fileA.getName(), fileB.getName());
        if (!isImageFileTypeSupported(fileA.getName())) {
            errorMsg = String.format("File Type not supported %s", fileA.getName());
        }
        if (!isImageFileTypeSupported(fileB.getName())) {
            errorMsg = String.format("File Type not supported %s", fileB.getName());
        }
        if (!fileA.isFile() || !fileA.exists()) {
            errorMsg = String.format("%s is a directory or does not exist", fileA.getName());
        }
        if (!fileB.isFile() || !fileB.exists()) {
            errorMsg = String.format("%s is a directory or does not exist", fileB.getName());
        }
        if (errorMsg.isEmpty()) {
            flag = true;
        } else {
            LOG.error(errorMsg);
        }
        return flag;
    }


}
