/*
 * Builds small one-page PDFs with PDFBox and checks PDFUtil through the factory. It covers text
 * comparison with regex and date-format exclusions, comparison of rendered pages with match
 * percentages, and percentages for embedded images. Each test mixes fresh PDFUtil objects from the
 * factory with one reused object, so a comparison must not leave state that changes the next
 * result. Checks that produce images look for their output files under the temp subfolder beside
 * the inputs.
 */
package com.bh.commonbaseutils;

import static com.bh.commonbaseutils.CommonBaseFactory.cbf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bh.icommonbaseutils.IPDFUtil;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * PDF jobs, through the factory and the interface, on one-page PDFs the test makes. Every PDFUtil shares one
 * ImageUtils, whose destination is the temp folder beside the first file it is given, so all the files stay in one
 * folder.
 */
class PDFUtilTest {

    /**
     * Static, so JUnit gives the whole class one folder, and the inputs of every test sit beside
     * the file that set the shared destination.
     */
    @TempDir
    static Path dir;

    /** A small one-page PDF with a line of text and, when image is not null, that image. */
    private static String pdf(String name, String text, BufferedImage image) throws IOException {
        Path file = dir.resolve(name);
        try (PDDocument doc = new PDDocument()) {
            // A 200 by 60 point page, with PDF coordinates starting at the lower left: the text
            // baseline at y 40 sits above an image drawn at y 5.
            PDPage page = new PDPage(new PDRectangle(200, 60));
            doc.addPage(page);
            // The try block closes the content stream before the document is saved, so its drawing
            // is written into the page.
            try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                content.beginText();
                content.setFont(PDType1Font.HELVETICA, 10);
                content.newLineAtOffset(5, 40);
                content.showText(text);
                content.endText();
                if (null != image) {
                    // LosslessFactory keeps the pixels exact, so an image extracted later can
                    // match its source pixel for pixel.
                    content.drawImage(LosslessFactory.createFromImage(doc, image), 5, 5);
                }
            }
            doc.save(file.toFile());
        }
        return file.toString();
    }

    @Test
    void comparesTextExcludingPatterns() throws IOException {
        String expected = pdf("text_exp.pdf", "Order 123 shipped", null);
        IPDFUtil pdfs = cbf.getPDFUtil();
        assertTrue(pdfs.compareTextExcludePattern(pdf("text_same.pdf", "Order 123 shipped", null), expected));
        String other = pdf("text_num.pdf", "Order 456 shipped", null);
        // Without a pattern, 123 against 456 is enough to fail.
        assertFalse(cbf.getPDFUtil().compareTextExcludePattern(other, expected));
        // Removing every run of digits turns 123 and 456 into the same text, so the pair now
        // matches.
        assertTrue(cbf.getPDFUtil().compareTextExcludePattern(other, expected, "\\d+"));
        // The pattern hides only the number, and the differing words lost and shipped still fail
        // the match.
        assertFalse(cbf.getPDFUtil().compareTextExcludePattern(pdf("text_diff.pdf", "Order 456 lost", null), expected,
                "\\d+"));
    }

    @Test
    void comparesTextExcludingDates() throws IOException {
        String expected = pdf("date_exp.pdf", "Printed 01/01/2023 at 09:30 apple", null);
        String otherDate = pdf("date_act.pdf", "Printed 12/05/2024 at 17:45 apple", null);
        // Only the date pattern is given, yet the test expects the differing times 09:30 and 17:45
        // not to break the match.
        assertTrue(cbf.getPDFUtil().compareTextExcludeDateFormat(otherDate, expected, "dd/MM/yyyy"));
        // With several formats, one that fits the dates is enough for a match.
        assertTrue(cbf.getPDFUtil().compareTextExcludeDateFormat(otherDate, expected, "yyyy-MM-dd", "dd/MM/yyyy"));
        // yyyy-MM-dd fits neither date, so 01/01/2023 against 12/05/2024 stays a difference.
        assertFalse(cbf.getPDFUtil().compareTextExcludeDateFormat(otherDate, expected, "yyyy-MM-dd"));
        String otherWord = pdf("word_act.pdf", "Printed 01/01/2023 at 09:30 orange", null);
        // Excluding dates must not hide other changes: apple against orange still fails.
        assertFalse(cbf.getPDFUtil().compareTextExcludeDateFormat(otherWord, expected, "dd/MM/yyyy"));
        assertFalse(cbf.getPDFUtil().compareTextExcludeDateFormat(otherWord, expected, "yyyy-MM-dd", "dd/MM/yyyy"));

        // One object is used for a false result and then a true one, so a failed comparison must
        // not carry over.
        IPDFUtil pdfs = cbf.getPDFUtil();
        assertFalse(pdfs.compareTextExcludeDateFormat(otherWord, expected, "dd/MM/yyyy"));
        assertTrue(pdfs.compareTextExcludeDateFormat(otherDate, expected, "dd/MM/yyyy"));
        String longer = pdf("long_act.pdf", "Printed 12/05/2024 at 17:45 apple pie", null);
        // An extra trailing word fails the match even though the rest lines up.
        assertFalse(cbf.getPDFUtil().compareTextExcludeDateFormat(longer, expected, "dd/MM/yyyy"));
        String month = pdf("month_exp.pdf", "Due 5 Dec", null);
        // A text with no date in the given format still matches itself.
        assertTrue(cbf.getPDFUtil().compareTextExcludeDateFormat(month, month, "dd/MM/yyyy"));
    }

    @Test
    void comparesRenderedPages() throws IOException {
        String expected = pdf("page_exp.pdf", "Total 10", null);
        assertTrue(cbf.getPDFUtil().compareImage(pdf("page_same.pdf", "Total 10", null), expected));
        String different = pdf("page_diff.pdf", "Total 19", null);
        // Total 10 against Total 19 differs in one glyph, which is enough for the rendered pages
        // to differ.
        assertFalse(cbf.getPDFUtil().compareImage(different, expected));
        // The failed comparison leaves a difference image named after the actual file and the page
        // number, in the temp subfolder.
        assertTrue(Files.isRegularFile(dir.resolve("temp/page_diff_1_diff.png")));

        // Pages 1 to 1 give one entry keyed Page1, and a file against itself scores exactly 100.0.
        Map<String, Double> same = cbf.getPDFUtil().convertToImageAndGetMatchedPercentage(expected, expected, 1, 1);
        assertEquals(Map.of("Page1", 100.0), same);
        double matched = cbf.getPDFUtil().convertToImageAndGetMatchedPercentage(different, expected, 1, 1).get("Page1");
        // One changed digit alters few pixels, so the score must fall below 100 but stay above 90.
        assertTrue(matched > 90 && matched < 100, "matched " + matched);
    }

    @Test
    void comparesEmbeddedImages() throws IOException {
        String expected = pdf("img_exp.pdf", "Logo", ImageUtilsTest.image(10, 0));
        String same = pdf("img_same.pdf", "Logo", ImageUtilsTest.image(10, 0));
        String different = pdf("img_diff.pdf", "Logo", ImageUtilsTest.image(10, 3));
        // Keys join page and image numbers, so the first image on page one is Page1Image1.
        assertEquals(Map.of("Page1Image1", 100.0), cbf.getPDFUtil().getMatchedImagePercentage(same, expected, 1, 1));
        // 97.0 is checked to within 1e-9, so the percentage for these two images must come out
        // exact.
        assertEquals(97.0, cbf.getPDFUtil().getMatchedImagePercentage(different, expected, 1, 1).get("Page1Image1"),
                1e-9);
        // Extracted images are written under the PDF's name plus _resource_ and the image number,
        // for both the expected and the actual file.
        assertTrue(Files.isRegularFile(dir.resolve("temp/img_exp_resource_1.png")));
        assertTrue(Files.isRegularFile(dir.resolve("temp/img_diff_resource_1.png")));
    }
}
