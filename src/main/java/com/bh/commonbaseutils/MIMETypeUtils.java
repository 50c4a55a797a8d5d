package com.bh.commonbaseutils;

import com.bh.icommonbaseutils.IMIMEType;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maps a file extension to a MIME type. The map is static, so types added through any instance
 * apply to every instance.
 */
public class MIMETypeUtils implements IMIMEType {

    public static final Logger LOG = LoggerFactory.getLogger(MIMETypeUtils.class);

    /**
     * fileTypeMap provides a data structure for File types/extension to MIME 
     * type mapping lookups.
     */
    private static final HashMap<String, String> fileTypeMap = 
    new HashMap<String, String>();

    /**
     * MIMETypes supported by the sub components of the product.
     * 2-D array format - File extension provided in string array will directly 
     * correspond to the MIME type mentioned in the same array at the second dimension.
     * 
     * FIXME use properties file instead of using hard coded file types
     */
    private static final String mimeTypes[][] = {
        {"ai","application/postscript"},
        {"mp4","video/mp4"},
        {"aif","audio/x-aiff"},
        {"mpe","video/mpeg"},
        {"aifc","audio/x-aifc"},
        {"mpeg","video/mpeg"},
        {"aiff","audio/x-aiff"},
        {"mpg","video/mpeg"},
        {"au","audio/basic"},
        {"pdf","application/pdf"},
        {"avi","video/x-msvideo"},
        {"png","image/png"},
        {"cer","application/x-x509-ca-cert"},
        {"ps","application/postscript"},
        {"crt","application/x-x509-ca-cert"},
        {"qt","video/quicktime"},
        {"crt","application/x-x509-user-cert"},
        {"roff","application/x-troff"},
        {"csv","text/csv"},
        {"rtf","application/rtf"},
        {"der","application/x-x509-ca-cert"},
        {"t","application/x-troff"},
        {"eps","application/postscript"},
        {"tex","application/x-tex"},
        {"gif","image/gif"},
        {"texi","application/x-texinfo"},
        {"htm","text/html"},
        {"texinfo","application/x-texinfo"},
        {"html","text/html"},
        {"text","text/plain"},
        {"ief","image/ief"},
        {"tif","image/tiff"},
        {"jpe","image/jpeg"},
        {"tiff","image/tiff"},
        {"jpeg","image/jpeg"},
        {"tr","application/x-troff"},
        {"jpg","image/jpeg"},
        {"txt","text/plain"},
        {"js","application/javascript"},
        {"wav","audio/x-wav"},
        {"json","application/json"},
        {"xls","application/excel"},
        {"mid","audio/midi"},
        {"xlsx","application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
        {"midi","audio/midi"},
        {"xml","application/xml"},
        {"mov","video/quicktime"},
        {"xwd","image/x-xwindowdump"},
        {"mp3","audio/mpeg3"},
        {"zip","application/zip"},
    };

    /**
     * Fills the file extension to MIME type lookup map from mimeTypes.
     */
    static {
        // Rows are put in array order, so when an extension appears more than once, as "crt" does,
        // the later row's type is kept.
        for (String[] mimeType : mimeTypes) {
            fileTypeMap.put(mimeType[0], mimeType[1]);
        }
    }

    /**
     * This method is used derive the MIME type from a given file name.
     *
     * @param fileName - Input file name for the MIME type derivation.
     *
     */
    public String getMimeType(String fileName) {
        // lastIndexOf gives -1 when the name has no dot, so the whole name becomes the lookup key.
        // For example, "report.pdf" looks up "pdf" and "README" looks up "README". Matching is
        // case-sensitive, so "PDF" finds nothing.
        String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
        // Returns null for an unknown extension.
        return fileTypeMap.get(ext);
    }

    /**
     * This method is used to extend the existing MIME type map.
     *  
     * @param fileType - File type for which the MIME type needs to be added                           
     * @param mimeType - Actual MIME type string to be added 
     *   
     */
    public void addMimeType(String fileType, String mimeType) {
        // Replaces any type already registered for fileType.
        fileTypeMap.put(fileType, mimeType);
    }

}
