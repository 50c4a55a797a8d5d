package com.bh.commonbaseutils;

import com.bh.constutil.Util;
import com.bh.icommonbaseutils.IImageUtils;
import com.bh.icommonbaseutils.IPDFUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageTree;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Compares two PDFs by extracted text or by rendered pages. Fields carry state between calls on
 * one instance: each call resets the page range, and each date-excluding text comparison starts
 * with empty word lists and differences.
 */
public class PDFUtil implements IPDFUtil {

	private static final Logger LOG = LoggerFactory.getLogger(PDFUtil.class.getName());
	/**
	 * One static instance is shared by every PDFUtil, so settings made on it, such as
	 * highlightDifference, apply to all instances.
	 */
	private static final IImageUtils imageUtils = new ImageUtils();

	private static final String DIFF_PNG = "_diff.png";
	private static final String DOT_PDF = ".pdf";
	private static final String DOT_PNG = ".png";
	private static final String PNG = "png";
	private static final String EMPTY_STRING = "";
	private static final String HH_MM_SDF = "HH:mm";
	private static final String MESSAGE = "Comparing Page No : {}";
	private static final String MONTHS = "Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec";

	private static final String U_RESOURCE = "_resource";
	private static final String U_RESOURCE_U = "_resource_";
	private static final String SPACE = " ";
	private static final String UNDERSCORE = "_";
	/**
	 * Pages are rendered at dpi/72 pixels per PDF unit. For example, a 612 x 792 unit page becomes
	 * 2550 x 3300 pixels at 300.
	 */
	private static final float DPI_FLOAT = 300;
	private static final String PAGE = "Page";
	private static final String IMAGE = "Image";

	private final Collection<String> difference = new ArrayList<>();
	private final List<String> actListData = new ArrayList<>();
	private final List<String> expListData = new ArrayList<>();

	private final boolean bCompareAllPages;
	private final boolean bTrimWhiteSpace;
	private CompareMode compareMode;
	private PDFTextStripper stripper;

	/**
	 * The value -1 stays until updateStartAndEndPages sets a real 1-based, inclusive end page.
	 */
	private int endPage = -1;
	private int startPage = 1;

	private String[] excludePattern;

	private enum CompareMode {
		TEXT_MODE, VISUAL_MODE;
	}

	public PDFUtil() {
		this.bTrimWhiteSpace = true;
		this.bCompareAllPages = false;
		this.compareMode = CompareMode.TEXT_MODE;
		// This is a JVM-wide system property, set again by every constructor, that selects the
		// colour management module used when rendering.
		System.setProperty("sun.java2d.cmm", "sun.java2d.cmm.kcms.KcmsServiceProvider");
	}

	/**
	 * For all the pages provided, compares each page with the respective pages of
	 * given files and gives all the diff in percentage in a map
	 * 
	 * @param actualFilePath   - Path of the Actual PDF file
	 * @param expectedFilePath - Path of the expected PDF file
	 * @param startPage        - Starting page no from where the comparison of PDFs
	 *                         has to start
	 * @param endPage          - Ending page no of one of the PDF which the
	 *                         comparison of PDFs has to end
	 * @return - The map of pages and respective matched pixels in percentage
	 *         between 2 files
	 */
	@Override
	public Map<String, Double> convertToImageAndGetMatchedPercentage(String actualFilePath, String expectedFilePath,
			int startPage, int endPage) {
		// startPage and endPage are 1-based and inclusive, and they are not checked against the
		// page count. Any exception stops the loop and returns the pages finished so far.
		Map<String, Double> imageMap = new HashMap<>();
		try (PDDocument doc1 = PDDocument.load(new File(actualFilePath));
				PDDocument doc2 = PDDocument.load(new File(expectedFilePath))) {
			PDFRenderer renderer1 = new PDFRenderer(doc1);
			PDFRenderer renderer2 = new PDFRenderer(doc2);

			// The loop index is 0-based. For example, startPage 2 and endPage 3 render indexes 1
			// and 2 and store them under "Page2" and "Page3".
			for (int iPage = startPage - 1; iPage < endPage; iPage++) {
				LOG.debug(MESSAGE, (iPage + 1));
				BufferedImage image1 = renderer1.renderImageWithDPI(iPage, DPI_FLOAT, ImageType.RGB);
				BufferedImage image2 = renderer2.renderImageWithDPI(iPage, DPI_FLOAT, ImageType.RGB);

				double result = compareInPercentage(image1, image2);
				imageMap.put(PAGE + (iPage + 1), result);
			}
		} catch (Exception ex) {
			LOG.error("Error in convertToImageAndGetMatchedPercentage", ex);
		}
		return imageMap;
	}

	/**
	 * Compares text (which is extracted from the PDF files given)
	 * 
	 * @param actualFilePath   - Path of the Actual PDF file
	 * @param expectedFilePath - Path of the expected PDF file
	 * @param regexPattern     - Regular expression pattern
	 * @return - TRUE if PDFs are exact match OR FALSE if PDFs does not match
	 */
	@Override
	public boolean compareTextExcludePattern(String actualFilePath, String expectedFilePath, String... regexPattern) {
		// The mode and the patterns stay set on this instance and apply to later text comparisons.
		setCompareMode(CompareMode.TEXT_MODE);
		excludeText(regexPattern);
		return compare(actualFilePath, expectedFilePath);
	}

	/**
	 * Compares 2 PDFs considering the fact that the PDFs are having time stamps,
	 * versions and other data concealed as a part of the version control which ye
	 * do not want them to be validated or compared.
	 * 
	 * @param actualFilePath    - Path of the Actual PDF file
	 * @param expectedFilePath  - Path of the expected PDF file
	 * @param excludeDateFormat - Exclusion date formats
	 * @return - TRUE if PDFs are exact match OR FALSE if PDFs does not match
	 */
	@Override
	public boolean compareTextExcludeDateFormat(String actualFilePath, String expectedFilePath,
			String... excludeDateFormat) {
		// Returns false when either text is null or a file cannot be read. Words and differences of
		// an earlier call on this instance are dropped first.
		boolean flag = false;
		actListData.clear();
		expListData.clear();
		difference.clear();
		try {
			String actualText = getText(actualFilePath);
			String expectedText = getText(expectedFilePath);
			if (null != actualText && (null != expectedText)) {

				// Splitting on a single space only yields whole words because getText collapses
				// every whitespace run into one space.
				actListData.addAll(Arrays.asList(actualText.split(SPACE)));
				expListData.addAll(Arrays.asList(expectedText.split(SPACE)));
				findDescriptiveDateFormat(actListData);
				findDescriptiveDateFormat(expListData);

				getDiffInTextExcludeDateFormat(excludeDateFormat);
				flag = difference.isEmpty();
				if (flag) {
					LOG.debug(
							"Both PDFs are exact match and there were no differences found other than dates and timestamps");
				} else {
					LOG.debug("Please find below the differences in the two PDF files: {}\n", difference);
				}
			} else if (null != actualText) {
				LOG.error("expectedText is null.");
			} else {
				LOG.error("actualText is null.");
			}
		} catch (IOException ex) {
			LOG.error("Error in compareTextExcludeDateFormat", ex);
		}
		return flag;
	}

	@Override
	public boolean compareImage(String actualFilePath, String expectedFilePath) {
		// This leaves highlighting switched on in the shared imageUtils for every later
		// comparison.
		imageUtils.highlightDifference(true);
		setCompareMode(CompareMode.VISUAL_MODE);
		return compare(actualFilePath, expectedFilePath);
	}

	/**
	 * Compares all the images with page no and image no present in the given PDF
	 * documents and gives the diff percentage between both with the concatenated
	 * page no and image no
	 * 
	 * @param actualFilePath   - Path of the Actual PDF file
	 * @param expectedFilePath - Path of the expected PDF file
	 * @param startPage        - Starting page no of one of the PDF which the
	 *                         comparison of PDFs has to start
	 * @param endPage          - Ending page no of one of the PDF which the
	 *                         comparison of PDFs has to end
	 * @return - The map of pages concatenated with image no and respective matched
	 *         pixels in percentage between 2 files
	 */
	@Override
	public Map<String, Double> getMatchedImagePercentage(String actualFilePath, String expectedFilePath, int startPage,
			int endPage) {
		// Images are numbered from 1 across all pages of each document. An actual image and an
		// expected image are paired by that number, not by the page they came from.
		Map<String, Double> imageMap = new HashMap<>();

		File sourceFile1 = new File(actualFilePath);
		File sourceFile2 = new File(expectedFilePath);

		final List<String> actualExtractedImages = extractImages(actualFilePath);
		// The return value is not needed. This call runs for its side effect of writing the
		// expected images to disk, and it also resets startPage and endPage.
		extractImages(expectedFilePath);

		try {
			for (int iPage = startPage - 1; iPage < endPage; iPage++) {
				LOG.debug(MESSAGE, iPage + 1);

				for (int i = 0; i < actualExtractedImages.size(); i++) {

					// String.replace removes every ".pdf" in the name, not only the extension. For
					// example, "a.pdf.pdf" becomes "a".
					String fileName1 = sourceFile1.getName().replace(DOT_PDF, EMPTY_STRING); // NOSONAR
					String fileName2 = sourceFile2.getName().replace(DOT_PDF, EMPTY_STRING); // NOSONAR

					BufferedImage actualImage = ImageIO.read(new File(
							imageUtils.getImageDestinationPath() + fileName1 + U_RESOURCE_U + (i + 1) + DOT_PNG));
					BufferedImage expectedImage = ImageIO.read(new File(
							imageUtils.getImageDestinationPath() + fileName2 + U_RESOURCE_U + (i + 1) + DOT_PNG));

					double result = compareInPercentage(actualImage, expectedImage);

					LOG.debug("compareINPercentage {}", result);
					// The key has no separators, for example "Page2Image3".
					imageMap.put(PAGE + (iPage + 1) + IMAGE + (i + 1), result);
				}
			}
		} catch (Exception ex) {
			LOG.error("Error in getMatchedImagePercentage", ex);
		}
		return imageMap;
	}

	/**
	 * Gives total page count of the given document
	 * 
	 * @param filePath - Path of the PDF file
	 * @return - The total page count of the given document
	 * @throws IOException - If there is an error getting the page count.
	 */
	private static int getPageCount(String filePath) throws IOException {
		// The whole document is loaded only to read its page count.
		PDDocument doc = PDDocument.load(new File(filePath));
		int pageCount = doc.getNumberOfPages();
		doc.close();
		return pageCount;
	}

	/**
	 * Looks for all the descriptive date formats in the given List and concatenates
	 * them into a single string
	 * 
	 * @param listData - The list required to perform the operations
	 */
	private static void findDescriptiveDateFormat(List<String> listData) {
		// A word counts as a month only when the whole word matches one of the names. A month among
		// the last two words has too few words after it to join, so it is left as it is.
		String[] temp = new String[3]; // Three matches member in a descriptive date format
		for (int i = 0; i < listData.size(); i++) {

			if (listData.get(i).matches(MONTHS) && i + 2 < listData.size()) {

				int j = i;
				int k = 0;

				while (j < i + 3) { // Getting exactly three matches
					temp[k] = listData.get(j);
					j++;
					k++;
				}

				// The three-word token cannot match MONTHS as a whole, so the loop does not merge
				// it again.
				String s = temp[0] + SPACE + temp[1] + SPACE + temp[2];
				// After the insert, the three original words sit at i+1, i+2 and i+3. Removing
				// i+1, then i+2, then i+1 drops all three, and the order matters. For example,
				// [Mar, x, y, z] becomes [Mar x y, z].
				listData.add(i, s); // Adding back the concatenated string
				listData.remove(i + 1); // NOSONAR
				listData.remove(i + 2); // NOSONAR
				listData.remove(i + 1); // Removing the 3 components that got concatenated
			}
		}
	}

	/**
	 * Gives the difference between 2 images in percentage
	 * 
	 * @param img1 - Actual buffered image object
	 * @param img2 - Expected buffered image object
	 * @return - The diff in percentage between 2 buffered images
	 */
	private static double compareInPercentage(BufferedImage img1, BufferedImage img2) {
		return imageUtils.compareImagesInPercentage(img1, img2);
	}

	/**
	 * Extracts all the images present in the given PDF document
	 * 
	 * @param file - Path of the PDF file
	 * @return - List of names of the respective images
	 */
	private List<String> extractImages(String file) {
		// Passing -1 for both bounds makes updateStartAndEndPages cover the whole document.
		return imagesExtract(file, -1, -1);
	}

	/**
	 * Gets the exclusion of dates, date formats, dateTime and timestamps
	 * 
	 * @param excludeDateFormat - Exclusion date formats
	 */
	private void getDiffInTextExcludeDateFormat(final String[] excludeDateFormat) {
		// Words are compared by position up to the length of the shorter list, and words that only
		// one list has are a difference of their own. A mismatch is only checked against the
		// formats when at least one format is given, and j is the 1-based word number shown in the
		// message.
		int size = getListSize();

		int i = 0;
		int j = 1;

		while (i < size) {
			if (!actListData.get(i).equalsIgnoreCase(expListData.get(i)) && (null != excludeDateFormat)
					&& (excludeDateFormat.length > 0)) {
				int diffCount = 0;
				for (String s : excludeDateFormat) {
					diffCount = countInvalidDatetimeFormat(excludeDateFormat, diffCount, i, j, s);
				}
			}
			i++;
			j++;
		}
		if (actListData.size() != expListData.size()) {
			difference.add("Difference #" + j + ": Actual words: " + actListData.size() + " Expected words: "
					+ expListData.size() + "\n");
		}
	}

	/**
	 * Counts the mismatch in invalid datetime format
	 * 
	 * @param excludeDateFormat - Exclusion date formats
	 * @param diffCount         - Count of the formats that refused this word so far
	 * @param i                 - Index into the word lists
	 * @param j                 - Difference number used in the message
	 * @param s                 - Date format
	 * @return - The count of mismatch invalid datetime format
	 */
	private int countInvalidDatetimeFormat(String[] excludeDateFormat, int diffCount, int i, int j, String s) {
		// Only the actual word is tested. It counts as a failed check when it parses neither with
		// the given format nor as HH:mm.
		if (!(Util.isValidDateTime(actListData.get(i), s)) && !(Util.isValidDateTime(actListData.get(i), HH_MM_SDF))) {
			diffCount++;
			// diffCount counts, from 0, the formats that refused this word. An entry is added once
			// every format has refused it.
			if (diffCount == excludeDateFormat.length) {
				difference.add("Difference #" + j + ": Actual data: " + actListData.get(i)
						+ " Expected data: " + expListData.get(i) + "\n");
			}
		}
		return diffCount;
	}

	/**
	 * Sets the enum mode to TEXT_MODE or VISUAL_MODE
	 * 
	 * @param mode - The enum mode which has to be set
	 */
	private void setCompareMode(CompareMode mode) {
		this.compareMode = mode;
	}

	/**
	 * Get the PDF text for the file given
	 * 
	 * @param file - PATH of the PDF
	 * @return - The string representation of the text compared for the PDF
	 * @throws IOException - If the PDF cannot be read
	 */
	private String getText(String file) throws IOException {
		// Passing -1 for both bounds means the whole document.
		return getText(file, -1, -1);
	}

	/**
	 * Get the PDF text for the file given
	 * 
	 * @param filePath  - Path of the PDF file
	 * @param startPage - First page no (index)
	 * @param endPage   - Last page no (index)
	 * @return - The PDF content of the file in String representation
	 * @throws IOException - If the PDF cannot be read
	 */
	private String getText(String filePath, int startPage, int endPage) throws IOException {
		PDDocument doc = PDDocument.load(new File(filePath));
		PDFTextStripper localStripper = new PDFTextStripper();
		if (null != stripper) {
			localStripper = stripper;
		}
		// This must run before the stripper is configured, because it writes the startPage and
		// endPage fields read on the next two lines.
		updateStartAndEndPages(filePath, startPage, endPage);
		localStripper.setStartPage(this.startPage);
		localStripper.setEndPage(this.endPage);
		String pdfText;
		// The document is closed once its text is read, and also when reading it fails.
		try (doc) {
			pdfText = localStripper.getText(doc);
		}
		if (bTrimWhiteSpace) {
			// Newlines and runs of spaces become single spaces. For example, "a\n\n  b" becomes "a
			// b".
			pdfText = pdfText.trim().replaceAll("\\s+", SPACE).trim();
		}
		return pdfText;
	}

	/**
	 * Takes the regex pattern present in the given strings and sets the value of
	 * excludePattern as them
	 * 
	 * @param regexs - The regular expressions that are to be excluded
	 */
	private void excludeText(String... regexs) {
		// The array is stored as given and stays in effect for later text comparisons on this
		// instance.
		this.excludePattern = regexs;
	}

	/**
	 * Compares 2 PDFs as per the compare mode set
	 * 
	 * @param file1Path - PATH of the 1st PDF
	 * @param file2Path - PATH of the 2nd PDF
	 * @return - TRUE if the comparison is correct OR FALSE if the comparison is
	 *         incorrect
	 */
	private boolean compare(String file1Path, String file2Path) {
		// Null paths and IOExceptions both give false, so no exception from here reaches the
		// caller.
		boolean retVal = false;
		try {
			if ((null != file1Path) && (null != file2Path)) {
				retVal = compareFiles(file1Path, file2Path, -1, -1);
			} else {
				LOG.error("Error in filePath null reference file1Path {}, file2Path {}", file1Path, file2Path);
			}
		} catch (IOException ex) {
			LOG.error("Error in compare", ex);
		}
		return retVal;
	}

	/**
	 * Calls either compareFilesWithTextMode or compareByImage based on the compare
	 * mode to compare 2 PDFs
	 * 
	 * @param file1Path - PATH of the 1st PDF
	 * @param file2Path - PATH of the 2nd PDF
	 * @param startPage - First page no (index)
	 * @param endPage   - Last page no (index)
	 * @return - TRUE if the comparison is correct OR FALSE if the comparison is
	 *         incorrect
	 * @throws IOException - If a PDF cannot be read
	 */
	private boolean compareFiles(String file1Path, String file2Path, int startPage, int endPage) throws IOException {
		boolean retVal;
		if (CompareMode.TEXT_MODE == compareMode) {
			retVal = compareFilesWithTextMode(file1Path, file2Path, startPage, endPage);
		} else {
			retVal = compareByImage(file1Path, file2Path, startPage, endPage);
		}
		return retVal;
	}

	/**
	 * Compares 2 PDFs by comparing the text inside them
	 * 
	 * @param file1Path - PATH of the 1st PDF
	 * @param file2Path - PATH of the 2nd PDF
	 * @param startPage - First page no (index)
	 * @param endPage   - Last page no (index)
	 * @return - TRUE if the comparison of text for both PDFs is correct OR FALSE if
	 *         the comparison of text for both PDFs is incorrect
	 * @throws IOException - If a PDF cannot be read
	 */
	private boolean compareFilesWithTextMode(String file1Path, String file2Path, int startPage, int endPage)
			throws IOException {
		String file1Txt = getText(file1Path, startPage, endPage);
		String file2Txt = getText(file2Path, startPage, endPage);
		// Each pattern is applied as a regex, in order, to both texts. Removed text leaves its
		// neighbouring spaces in place, so "id 42 ok" with \d+ becomes "id  ok" on both sides
		// alike.
		if ((null != this.excludePattern) && (this.excludePattern.length > 0)) {
			for (String s : this.excludePattern) {
				file1Txt = file1Txt.trim().replaceAll(s, EMPTY_STRING); // NOSONAR
				file2Txt = file2Txt.trim().replaceAll(s, EMPTY_STRING); // NOSONAR
			}
		}
		// The comparison ignores case.
		boolean result = file1Txt.equalsIgnoreCase(file2Txt);
		if (!result) {
			LOG.warn("PDF content does not match");
		}
		return result;
	}

	/**
	 * Compares 2 PDFs by comparing the images inside them
	 * 
	 * @param file1Path - PATH of the 1st PDF
	 * @param file2Path - PATH of the 2nd PDF
	 * @param startPage - First page no (index)
	 * @param endPage   - Last page no (index)
	 * @return - TRUE if the comparison of images for both PDFs is correct OR FALSE
	 *         if the comparison of images for both PDFs is not correct
	 * @throws IOException - If there is an issue getting the page count
	 */
	private boolean compareByImage(String file1Path, String file2Path, int startPage, int endPage) throws IOException {
		boolean result = false;
		// A difference in page count returns false before any page is rendered.
		int pgCount1 = PDFUtil.getPageCount(file1Path);
		int pgCount2 = PDFUtil.getPageCount(file2Path);
		if (pgCount1 != pgCount2) {
			LOG.warn("files page counts do not match - returning false");
		} else {
			// create the destination directory for the images
			imageUtils.createImageDestinationDirectory(file2Path);

			// The range is clamped against the first file only. The counts are equal here, so the
			// range fits both files.
			updateStartAndEndPages(file1Path, startPage, endPage);

			// compare images
			result = convertToImageAndCompare(file1Path, file2Path, this.startPage, this.endPage);
		}
		return result;
	}

	/**
	 * Compares entire pdf doc by converting them to images and compare source file
	 * with destination file if file do not match, save difference image to
	 * destination
	 * 
	 * @param file1Path - PATH of the 1st PDF
	 * @param file2Path - PATH of the 2nd PDF
	 * @param startPage - First page no (index)
	 * @param endPage   - Last page no (index)
	 * @return - value TRUE/FALSE if the 2 pdfs are same/different
	 */
	private boolean convertToImageAndCompare(String file1Path, String file2Path, int startPage, int endPage) {
		// result starts as true, so a range with no pages compares as equal.
		boolean result = true;
		try (PDDocument doc1 = PDDocument.load(new File(file1Path));
				PDDocument doc2 = PDDocument.load(new File(file2Path))) {

			PDFRenderer pdfRenderer1 = new PDFRenderer(doc1);
			PDFRenderer pdfRenderer2 = new PDFRenderer(doc2);

			for (int iPage = startPage - 1; iPage < endPage; iPage++) {
				// create the fully qualified name for the difference image, if necessary
				String fileName = new File(file1Path).getName().replace(DOT_PDF, UNDERSCORE) + (iPage + 1);
				fileName = imageUtils.getImageDestinationPath() + File.separator + fileName + DIFF_PNG;

				LOG.info(MESSAGE, iPage + 1);
				BufferedImage image1 = pdfRenderer1.renderImageWithDPI(iPage, DPI_FLOAT, ImageType.RGB);
				BufferedImage image2 = pdfRenderer2.renderImageWithDPI(iPage, DPI_FLOAT, ImageType.RGB);
				// compareAndHighlight is written before && so that it runs, and saves its diff
				// image, even after an earlier page has failed.
				result = imageUtils.compareAndHighlight(image1, image2, fileName) && result;
				// bCompareAllPages is always false, so the loop stops at the first page that does
				// not match.
				if (!bCompareAllPages && !result) {
					break;
				}
			}
		} catch (Exception ex) {
			// A page that cannot be loaded or rendered was not compared, so it is not a match.
			result = false;
			LOG.error("Error in convertToImageAndCompare ", ex);
		}
		return result;

	}

	/**
	 * Extracts all the images present in the given PDF document
	 * 
	 * @param filePath  - Path of the PDF file
	 * @param startPage - First page no (index)
	 * @param endPage   - Last page no (index)
	 * @return - List of names of the respective images
	 */
	private List<String> imagesExtract(String filePath, int startPage, int endPage) {
		// Numbering restarts at 1 on each call, so files from an earlier extraction with the same
		// name are overwritten. Only image XObjects listed directly in a page's resources are
		// saved.
		List<String> imgNames = new ArrayList<>();
		boolean bImageFound = false;
		PDDocument document = null;
		try {
			// Create the destination directory for the images
			imageUtils.createImageDestinationDirectory(filePath);

			// The output files are named "<name>_resource_<n>.png", with n counted across all
			// pages.
			String fileName = Util.getFileName(filePath).replace(DOT_PDF, U_RESOURCE);
			document = PDDocument.load(new File(filePath));
			PDPageTree pages = document.getPages();

			updateStartAndEndPages(filePath, startPage, endPage);

			int totalImages = 1;
			for (int iPage = this.startPage - 1; iPage < this.endPage; iPage++) {
				LOG.info("Page No : {}", iPage + 1);

				// pages.get takes a 0-based index.
				PDResources pdResources = pages.get(iPage).getResources();

				for (COSName name : pdResources.getXObjectNames()) {
					PDXObject xObject = pdResources.getXObject(name); // NOSONAR
					if (xObject instanceof PDImageXObject) {
						bImageFound = true;
						String fname = imageUtils.getImageDestinationPath() + File.separator + fileName + UNDERSCORE
								+ totalImages + DOT_PNG;
						ImageIO.write(((PDImageXObject) xObject).getImage(), PNG, new File(fname));
						imgNames.add(fname);
						totalImages++;
					}
				}
			}
			document.close();
			if (bImageFound) {
				LOG.info("Images are saved at {} ", imageUtils.getImageDestinationPath());
			} else {
				LOG.info("No images were found in the PDF");
			}
		} catch (Exception ex) {
			LOG.error("Error in imagesExtract ", ex);
			IOUtils.closeQuietly(document);
		}
		return imgNames;
	}

	/**
	 * Sets the starting and ending page according to the provided parameters
	 * 
	 * @param filePath - Path of the PDF file
	 * @param start    - First page no (index)
	 * @param end      - Last page no (index)
	 */
	private void updateStartAndEndPages(String filePath, int start, int end) {
		// start is kept only when it lies in 1..pageCount, otherwise it becomes 1. end is kept
		// only when it is positive, at least the requested start, and at most pageCount, otherwise
		// it becomes pageCount. For example, with 10 pages: (3,5) gives 3..5, (6,4) gives 6..10,
		// (12,5) gives 1..10, and (-1,-1) gives 1..10. If loading fails, both fields keep their
		// previous values.
		try (PDDocument document = PDDocument.load(new File(filePath))) {
			int pageCount = document.getNumberOfPages();
			// Sets the starting and ending page according to the provided parameters.
			if ((start > 0) && (start <= pageCount)) {
				this.startPage = start;
			} else {
				this.startPage = 1;// By default start value is set to 1
			}
			if ((end > 0) && (end >= start) && (end <= pageCount)) {
				this.endPage = end;
			} else {
				this.endPage = pageCount; // By default end value is set down the page count
			}
		} catch (Exception ex) {
			LOG.error("Error in updateStartAndEndPages method.", ex);
		}
	}

	/**
	 * Calculates the size of the list of 'actual list data' and 'expected list data'
	 * which ever is minimum
	 * 
	 * @return Size of the list
	 */
	private int getListSize() {
		return Math.min(actListData.size(), expListData.size());
	}
}
