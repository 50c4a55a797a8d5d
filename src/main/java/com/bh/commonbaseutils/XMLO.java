/*
 * Wraps one DOM document, either created empty and built up through the add methods or parsed from
 * a file, and offers comparison, schema validation, XPath checks and serialization on it. Both
 * constructors make the parser factory refuse DOCTYPE declarations. Only the parsing constructor
 * records the source file, and validateSchema reads that file again from disk rather than the tree
 * in memory. compareXMLDoc casts its argument to XMLO, so it only works with other instances of
 * this class.
 */
package com.bh.commonbaseutils;

import com.bh.exception.utils.BaseException;
import com.bh.icommonbaseutils.IXMLO;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLO implements IXMLO {

	public static final Logger LOG = LoggerFactory.getLogger(XMLO.class);

	private final Document document;
	/**
	 * Set only by the file constructor; it stays null for a document built in memory.
	 */
	private File xmlFile;

	public XMLO() throws BaseException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder documentBuilder = factory.newDocumentBuilder();
			document = documentBuilder.newDocument();
		} catch (ParserConfigurationException ex) {
			// Any factory setup failure surfaces as a BaseException carrying the shared error
			// code, never as the raw parser exception.
			throw new BaseException(CONST.ERROR_CODE, CONST.PROCESSING_ERROR, ex);
		}
	}

	/**
	 * Parses the XML file and creates the XML Document object to work on.
	 * 
	 * @param fileName XML file path.
	 * @throws BaseException if the file cannot be parsed
	 */
	public XMLO(String fileName) throws BaseException {
		// Get the input data XML as a document object
		this.xmlFile = new File(fileName);
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder parser = factory.newDocumentBuilder();
			this.document = parser.parse(xmlFile);
		} catch (ParserConfigurationException | SAXException | IOException ex) {
			throw new BaseException(CONST.ERROR_CODE, CONST.PROCESSING_ERROR, ex);
		}
		// Normalizing merges adjacent text nodes and drops empty ones, so parsed documents with
		// the same content compare equal under isEqualNode.
		this.document.normalizeDocument();
	}

	@Override
	public boolean compareXMLDoc(IXMLO iobj) {
		XMLO obj = (XMLO) iobj;
		// isEqualNode decides the result; the loop below only logs where the documents differ.
		boolean comparison = document.isEqualNode(obj.document);
		if (!comparison) { // NOSONAR
			NodeList nodeListDoc1 = document.getDocumentElement().getChildNodes();
			NodeList nodeListDoc2 = obj.document.getDocumentElement().getChildNodes();
			// Children are paired by position up to the shorter list, so with 3 children against 5
			// only the first 3 are checked. Only direct children of the root are examined, and
			// this document's text is logged as Expected.
			for (int i = 0; i < nodeListDoc1.getLength() && i < nodeListDoc2.getLength(); i++) {
				if (nodeListDoc1.item(i).getNodeName().equals(nodeListDoc2.item(i).getNodeName())) {
					if (!nodeListDoc1.item(i).getTextContent().equals(nodeListDoc2.item(i).getTextContent())) {
						LOG.error("Node Text NOT equal for Node: {}, Expected: {}, Actual: {}",
								nodeListDoc1.item(i).getNodeName(), nodeListDoc1.item(i).getTextContent(),
								nodeListDoc2.item(i).getTextContent());
					}
				}
			}
		}

		return comparison;
	}

	@Override
	public boolean validateSchema(String schemaFile) {
		boolean isValid = false;
		try {
			SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			Schema schema = schemaFactory.newSchema(new File(schemaFile));
			Validator validator = schema.newValidator();
			validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
			// Validates the file on disk, so elements added in memory after parsing are not
			// checked.
			validator.validate(new StreamSource(xmlFile));
			// Reached only when validate throws nothing; a schema violation arrives as
			// SAXException and leaves the result false.
			isValid = true;
		} catch (SAXException ex) {
			LOG.error("Scehma validation failed due to", ex);
		} catch (IOException ex) {
			LOG.error("Error in validateSchema", ex);
		}
		return isValid;
	}

	@Override
	public boolean validateNodeValue(String xpathExpression, String expectedValue) {
		// Stays null when nothing matches or the expression is invalid; equalsIgnoreCase(null) is
		// false, so both cases fail. expectedValue must not be null because it is the receiver of
		// the call.
		String actualValue = null;
		XPath xpath = XPathFactory.newInstance().newXPath();
		try {
			NodeList matchedNodes = (NodeList) xpath.evaluate(xpathExpression, document, XPathConstants.NODESET);
			if (matchedNodes.getLength() > 0) {
				// Only the first match counts, and its text content includes the text of all its
				// descendants.
				actualValue = matchedNodes.item(0).getTextContent();
			}
		} catch (XPathExpressionException ex) {
			LOG.error("Validation failed", ex);
		}
		boolean comparison = expectedValue.equalsIgnoreCase(actualValue);
		if (!comparison) {
			LOG.error("For node : {} Expected : {} Actual : {}", xpathExpression, expectedValue, actualValue);
		}
		return comparison;
	}

	@Override
	public Element addElement(Element parent, String childNodeName) {
		// Nodes must be created by this document before they are appended here, or DOM rejects
		// them with WRONG_DOCUMENT_ERR.
		Element child = document.createElement(childNodeName);
		parent.appendChild(child);
		return child;
	}

	@Override
	public Element addRootElement(String rootNodeName) {
		Element root = document.createElement(rootNodeName);
		// A DOM document holds one root element, so a second call fails with
		// HIERARCHY_REQUEST_ERR.
		document.appendChild(root);
		return root;
	}

	@Override
	public void addTextNode(Element node, String text) {
		node.appendChild(document.createTextNode(text));
	}

	@Override
	public void setAttribute(Element node, String attribute, String attributeValue) {
		Attr attr = document.createAttribute(attribute);
		attr.setValue(attributeValue);
		// setAttributeNode replaces any existing attribute of the same name on the node.
		node.setAttributeNode(attr);
	}

	@Override
	public Document getXMLObject() {
		return document;
	}

	@Override
	public String toString() {
		String xmlObject = "";

		try {
			TransformerFactory factory = TransformerFactory.newInstance();
			factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			// A transformer made without a stylesheet copies the tree unchanged into the writer.
			Transformer tf = factory.newTransformer();

			Writer out = new StringWriter();
			tf.transform(new DOMSource(document), new StreamResult(out));
			xmlObject = out.toString();
		} catch (TransformerException ex) {
			LOG.error("TransformerException" , ex);
		}

		// Returns an empty string when serialization fails.
		return xmlObject;
	}

}
