/*
 * Stand-in for the maker's ICommonBaseUtils module, which no registry serves: what CommonBaseUtils implements and calls.
 */
package com.bh.icommonbaseutils;

/**
 * MIME types by file name; implemented by MIMETypeUtils.
 */
public interface IMIMEType {

    String getMimeType(String fileName);
    void addMimeType(String fileType, String mimeType);
}
