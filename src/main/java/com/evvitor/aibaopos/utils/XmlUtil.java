/*
 * Parses an XML string into a map from the name of each direct child element of the root to that
 * element's text.
 */
package com.evvitor.aibaopos.utils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * XML 工具
 */
public class XmlUtil {

    /**
     * A flat XML reply (&lt;xml&gt;&lt;key&gt;value&lt;/key&gt;...&lt;/xml&gt;) as a map of the root's child elements.
     */
    public static Map<String, String> xmlToMap(String xml, String charset) throws Exception {
        // The string is encoded in charset before parsing, so charset should agree with any
        // encoding that the XML declaration names.
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(charset)))
                .getDocumentElement().getChildNodes();
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            // Text and whitespace nodes between elements are skipped. A repeated name keeps only
            // its last value, and getTextContent joins any nested elements into one text.
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                map.put(node.getNodeName(), node.getTextContent());
            }
        }
        return map;
    }
}
