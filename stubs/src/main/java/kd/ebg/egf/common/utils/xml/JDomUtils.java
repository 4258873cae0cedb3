// Stand-in for the EBG gateway host: XML helpers over JDOM2.
package kd.ebg.egf.common.utils.xml;

import java.io.StringReader;

import kd.ebg.egf.common.exception.EBExceiptionUtil;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class JDomUtils {
    public static Element createRoot(String name) {
        return new Element(name);
    }

    public static Element addChild(Element parent, String name) {
        Element child = new Element(name);
        parent.addContent(child);
        return child;
    }

    public static Element addChild(Element parent, String name, String text) {
        return addChild(parent, name).setText(text);
    }

    public static String root2String(Element root, String encoding) {
        Document document = root.getDocument() == null ? new Document(root) : root.getDocument();
        return new XMLOutputter(Format.getRawFormat().setEncoding(encoding)).outputString(document);
    }

    public static Element string2Root(String xml, String encoding) {
        try {
            return new SAXBuilder().build(new StringReader(xml)).getRootElement();
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException("unreadable XML: " + e.getMessage(), e);
        }
    }

    public static Element getChildElement(Element parent, String name) {
        return parent.getChild(name);
    }

    public static String getChildText(Element parent, String name) {
        return parent.getChildText(name);
    }
}
