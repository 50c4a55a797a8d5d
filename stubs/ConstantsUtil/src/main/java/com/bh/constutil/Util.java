/*
 * Stand-in for the maker's ConstantsUtil module, which no registry serves: only what CommonBaseUtils calls.
 */
package com.bh.constutil;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * Static helpers for key paths, file names and dates.
 */
public final class Util {

    private Util() {
    }

    /**
     * Escapes one key for a JSON Pointer key path: '~' becomes "~0" and '/' becomes "~1".
     *
     * @param key key name.
     * @return the key as one segment of a key path.
     */
    public static String escapeKeyPath(String key) {
        return key.replace("~", "~0").replace("/", "~1");
    }

    /**
     * Reverses escapeKeyPath: "~1" becomes '/' and "~0" becomes '~'.
     *
     * @param key one escaped segment of a key path.
     * @return the key name.
     */
    public static String unEscapeKeyPath(String key) {
        return key.replace("~1", "/").replace("~0", "~");
    }

    /**
     * @param fileName file name.
     * @return the text after the last dot, as written.
     */
    public static String getFileExtension(String fileName) {
        return fileName.substring(fileName.lastIndexOf('.') + 1);
    }

    /**
     * @param filePath file path.
     * @return the last part of the path.
     */
    public static String getFileName(String filePath) {
        return new File(filePath).getName();
    }

    /**
     * @param value   text to check.
     * @param pattern SimpleDateFormat pattern, such as "dd/MM/yyyy".
     * @return true when the whole value parses with the pattern.
     */
    public static boolean isValidDateTime(String value, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        return null != format.parse(value, position) && position.getIndex() == value.length();
    }
}
