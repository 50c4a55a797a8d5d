/*
 * Writes small XML and XSD files to a temp folder and checks XMLO, mostly through the factory. It
 * covers document comparison, schema validation, XPath value checks, building and serializing a
 * document by hand, and refusing input that has a DOCTYPE or does not exist. The order helper
 * makes documents that differ only in the qty text, so each comparison or validation turns on that
 * one value.
 */
package com.bh.commonbaseutils;

import static com.bh.commonbaseutils.CommonBaseFactory.cbf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bh.exception.utils.BaseException;
import com.bh.icommonbaseutils.IXMLO;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

/**
 * XML jobs, through the factory and the interfaces, on files the test makes.
 */
class XMLOTest {

    private static final String XSD = "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
            + "<xs:element name=\"order\"><xs:complexType><xs:sequence>"
            + "<xs:element name=\"item\" type=\"xs:string\"/><xs:element name=\"qty\" type=\"xs:int\"/>"
            + "</xs:sequence><xs:attribute name=\"id\" type=\"xs:int\"/></xs:complexType></xs:element></xs:schema>";

    /**
     * Not static, so each test gets its own folder.
     */
    @TempDir
    Path dir;

    private String file(String name, String text) throws IOException {
        // Files.writeString writes UTF-8 and returns the path, which the factory takes as a
        // string.
        return Files.writeString(dir.resolve(name), text).toString();
    }

    private IXMLO order(String name, String qty) throws IOException, BaseException {
        return cbf.getXMLOFromFile(file(name, "<order id=\"1\"><item>pen</item><qty>" + qty + "</qty></order>"));
    }

    @Test
    void comparesValidatesAndQueriesFiles() throws Exception {
        IXMLO order = order("a.xml", "2");
        assertTrue(order.compareXMLDoc(order("b.xml", "2")));
        // Only the qty text differs, 2 against 3, and that is enough to fail the comparison.
        assertFalse(order.compareXMLDoc(order("c.xml", "3")));

        String xsd = file("order.xsd", XSD);
        assertTrue(order.validateSchema(xsd));
        // qty is xs:int in the schema, so the text two fails validation while 2 passes.
        assertFalse(order("d.xml", "two").validateSchema(xsd));

        // PEN against pen passes, so the test expects the value check to ignore case.
        assertTrue(order.validateNodeValue("/order/item", "PEN"));
        assertTrue(order.validateNodeValue("/order/@id", "1"));
        assertFalse(order.validateNodeValue("/order/qty", "3"));
        // A path that selects nothing gives false rather than an error.
        assertFalse(order.validateNodeValue("/order/missing", "pen"));
        // A malformed XPath also gives false rather than throwing.
        assertFalse(order.validateNodeValue("/order/[", "pen"));
    }

    @Test
    void buildsADocument() throws Exception {
        IXMLO xml = new XMLO();
        Element root = xml.addRootElement("order");
        xml.setAttribute(root, "id", "1");
        xml.addTextNode(xml.addElement(root, "item"), "pen");
        // Serialization carries the XML declaration with standalone set to no, and puts no
        // whitespace between elements.
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><order id=\"1\"><item>pen</item></order>",
                xml.toString());
        assertTrue(xml.validateNodeValue("/order/item", "pen"));
    }

    @Test
    void refusesADoctype() throws IOException {
        // The DOCTYPE declares an entity used in the body, and the factory must refuse the file
        // with BaseException rather than expand it.
        String path = file("e.xml", "<!DOCTYPE order [<!ENTITY x \"y\">]><order>&x;</order>");
        assertThrows(BaseException.class, () -> cbf.getXMLOFromFile(path));
        // A missing file also ends in BaseException.
        assertThrows(BaseException.class, () -> cbf.getXMLOFromFile(dir.resolve("missing.xml").toString()));
    }
}
