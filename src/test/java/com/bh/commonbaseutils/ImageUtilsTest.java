/*
 * Checks the image utilities on small generated images: one helper paints a white picture with a
 * run of black pixels on its top row, another saves it into the temp directory in the format named
 * by its extension. The tests compare, highlight and set up output directories through
 * cbf.getImageUtils(). highlightDifference changes the state of the instance, so its setting holds
 * for later calls on that same object.
 */
package com.bh.commonbaseutils;

import static com.bh.commonbaseutils.CommonBaseFactory.cbf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bh.icommonbaseutils.IImageUtils;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Image jobs, through the factory and the interface, on images the test makes.
 */
class ImageUtilsTest {

    @TempDir
    Path dir;

    /** A white 10 x 10 image with the given number of black pixels along its first row. */
    static BufferedImage image(int width, int blackPixels) {
        // Height is fixed at 10 and width is the argument, so image(5, 0) is 5 by 10 and differs
        // in size from the usual 10 by 10.
        BufferedImage image = new BufferedImage(width, 10, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < 10; y++) {
                // Only row 0 gets black pixels, at x below blackPixels, so image(10, 3) differs
                // from image(10, 0) in 3 of 100 pixels.
                image.setRGB(x, y, x < blackPixels && y == 0 ? Color.BLACK.getRGB() : Color.WHITE.getRGB());
            }
        }
        return image;
    }

    private String save(BufferedImage image, String name) throws IOException {
        File file = dir.resolve(name).toFile();
        // The format name given to ImageIO is the text after the first dot of the name.
        ImageIO.write(image, name.substring(name.indexOf('.') + 1), file);
        return file.getPath();
    }

    @Test
    void comparesFilesAndImages() throws IOException {
        IImageUtils images = cbf.getImageUtils();
        String a = save(image(10, 0), "a.png");
        String b = save(image(10, 3), "b.png");
        String same = save(image(10, 0), "a2.png");
        // 3 of 100 pixels differ, which gives 97 percent; the delta absorbs floating-point
        // rounding.
        assertEquals(100.0, images.compareImagesInPercentage(a, same));
        assertEquals(97.0, images.compareImagesInPercentage(a, b), 1e-9);
        assertEquals(97.0, images.compareImagesInPercentage(image(10, 0), image(10, 3)), 1e-9);
        assertTrue(images.compareImages(a, same));
        assertFalse(images.compareImages(a, b));
        assertTrue(images.compareImages(image(10, 2), image(10, 2)));
        assertFalse(images.compareImages(image(10, 2), image(10, 1)));

        // Each of these cases is expected to score 0.0: a gif against a png, images of different
        // sizes, a missing file, and two bmp files even though their pixels match.
        assertEquals(0.0, images.compareImagesInPercentage(a, save(image(10, 0), "a.gif")));
        assertEquals(0.0, images.compareImagesInPercentage(a, save(image(5, 0), "small.png")));
        assertEquals(0.0, images.compareImagesInPercentage(a, dir.resolve("missing.png").toString()));
        assertEquals(0.0, images.compareImagesInPercentage(save(image(10, 0), "a.bmp"), save(image(10, 0), "b.bmp")));

        // The type check goes by the final extension and is case sensitive, so the dot in dir.v1
        // is ignored, and bmp and upper-case PNG are rejected.
        assertTrue(images.isImageFileTypeSupported("x.jpeg"));
        assertTrue(images.isImageFileTypeSupported("dir.v1/x.tiff"));
        assertFalse(images.isImageFileTypeSupported("x.bmp"));
        assertFalse(images.isImageFileTypeSupported("x.PNG"));
    }

    @Test
    void highlightsTheDifference() throws IOException {
        IImageUtils images = cbf.getImageUtils();
        String out = dir.resolve("diff.png").toString();
        // Highlighting is off on a fresh instance, so a mismatch writes no file.
        assertFalse(images.compareAndHighlight(image(10, 0), image(10, 3), out));
        assertFalse(new File(out).exists());

        images.highlightDifference(true);
        assertTrue(images.compareAndHighlight(image(10, 3), image(10, 3), out));
        // Even with highlighting on, a size mismatch writes nothing.
        assertFalse(images.compareAndHighlight(image(10, 3), image(5, 3), out));
        assertFalse(new File(out).exists());
        // Only the 3 differing pixels, at columns 0 to 2 of row 0, are painted magenta, while
        // pixels that match, such as (3, 0) and (2, 1), stay white.
        assertFalse(images.compareAndHighlight(image(10, 0), image(10, 3), out));
        BufferedImage diff = ImageIO.read(new File(out));
        assertEquals(Color.MAGENTA.getRGB(), diff.getRGB(2, 0));
        assertEquals(Color.WHITE.getRGB(), diff.getRGB(3, 0));
        assertEquals(Color.WHITE.getRGB(), diff.getRGB(2, 1));

        // Passing a colour changes the highlight colour: here the one differing pixel at (0, 0)
        // turns red.
        images.highlightDifference(Color.RED);
        assertFalse(images.compareAndHighlight(image(10, 0), image(10, 1), out));
        assertEquals(Color.RED.getRGB(), ImageIO.read(new File(out)).getRGB(0, 0));
    }

    @Test
    void createsTheDestinationDirectoryOnce() {
        IImageUtils images = cbf.getImageUtils();
        images.createImageDestinationDirectory(dir.resolve("first/expected.pdf").toString());
        images.createImageDestinationDirectory(dir.resolve("second/expected.pdf").toString());
        // Only the first call takes effect: the path becomes the directory of the given file plus
        // /temp/, which is created on disk, and the second call neither changes the path nor makes
        // its directory.
        assertEquals(dir.resolve("first") + "/temp/", images.getImageDestinationPath());
        assertTrue(Files.isDirectory(dir.resolve("first/temp")));
        assertFalse(Files.exists(dir.resolve("second")));
    }
}
