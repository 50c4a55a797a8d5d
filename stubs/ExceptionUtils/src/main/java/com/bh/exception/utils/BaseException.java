/*
 * Stand-in for the maker's ExceptionUtils module, which no registry serves: only what CommonBaseUtils calls.
 */
package com.bh.exception.utils;

/**
 * Checked exception thrown by CommonBaseUtils, carrying an error code beside its message and cause.
 */
public class BaseException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param code    error code, such as "500".
     * @param message error message.
     * @param cause   the exception that caused this one.
     */
    public BaseException(String code, String message, Throwable cause) {
        super(code + ": " + message, cause);
    }
}
