/*
 * Checks that the factory's MIME lookup goes by the text after the last dot, gives null for an
 * unknown extension, and keeps types added later.
 */
package com.bh.commonbaseutils;

import static com.bh.commonbaseutils.CommonBaseFactory.cbf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.bh.icommonbaseutils.IMIMEType;

import org.junit.jupiter.api.Test;

/**
 * MIME type job, through the factory and the interface.
 */
class MIMETypeUtilsTest {

    @Test
    void looksUpAndAddsMimeTypes() {
        IMIMEType mime = cbf.getMimeUtils();
        assertEquals("application/pdf", mime.getMimeType("report.v2.pdf"));
        assertEquals("application/x-x509-user-cert", mime.getMimeType("site.crt"));
        assertNull(mime.getMimeType("notes.md"));
        // The added type is read back through a second getMimeUtils call, so the test expects
        // additions to reach later lookups from the factory.
        mime.addMimeType("md", "text/markdown");
        assertEquals("text/markdown", cbf.getMimeUtils().getMimeType("notes.md"));
    }
}
