/*
 * Stand-in for the maker's ICommonBaseUtils module, which no registry serves: what CommonBaseUtils implements and calls.
 */
package com.bh.icommonbaseutils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An XML document built, compared, checked by XPath and validated by XSD; implemented by XMLO.
 */
public interface IXMLO {

    boolean compareXMLDoc(IXMLO iobj);
    boolean validateSchema(String schemaFile);
    boolean validateNodeValue(String xpathExpression, String expectedValue);
    Element addElement(Element parent, String childNodeName);
    Element addRootElement(String rootNodeName);
    void addTextNode(Element node, String text);
    void setAttribute(Element node, String attribute, String attributeValue);
    Document getXMLObject();
}
