package com.bh.commonbaseutils;

/**
 * Error codes and messages shared by the classes of this library.
 */
public class CONST {

    /**
     * This constant value defines the portion of error message which remains same. Each constant has static value defined to
     * maintain consistency and to reduce developer overhead.
     */
    static final String PROCESSING_ERROR = "Internal processing error occurred ";
    /**
     * This constant has a static error code to define an error.
     */
    static final String ERROR_CODE = "500";
    /**
     * Error message used when ASCII values cannot be formatted.
     */
    static final String ASCII_FORMATTING_ERROR = "Error while formatting ASCII values";
    /**
     * This constant value defines the error message which can be used when intermediate object referenced do not exist.
     */
    static final String INTERMEDIATE_OBJECT_DO_NOT_EXIST = "Intermediate object do not exist.";
    /**
     * Error message used when fails to parse number of String value.
     */
    static final String ERROR_CONVERTING_STRING_KEY_TO_INT_INDEX = "Error converting String key to int index.";
    /**
     * Error message used when a value is expected to be a JSONO or a JSONA but is neither.
     */
    static final String OBJECT_IS_NEITHER_JSONO_NOR_JSONA = "Object is neither JSONO nor JSONA.";

    private CONST() {
        // hiding implicit constructor of the class to avoid its creation.
    }
}
