/*
 * Parses an XML string and returns the text of the element with the given tag at the given index,
 * counting from 0 in document order.
 */
package Common;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class CXml {

    public static String parseXMLString(String xml, String tag, int index) {
        try {
            Node node = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getElementsByTagName(tag).item(index);
            // An index past the last match makes item return null, which gives an empty string,
            // the same result as unparseable input below.
            return node == null ? "" : node.getTextContent();
        } catch (Exception e) {
            CLog.log("Common.CXml.parseXMLString Error: " + e.toString());
            return "";
        }
    }
}
