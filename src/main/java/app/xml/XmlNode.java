package app.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An XML element read into memory: its name, attributes, text and child elements. A new node is
 * empty; {@link #parse(InputStream)} and {@link #parseText(String)} make it the document element
 * of the XML read.
 */
public final class XmlNode {

    public String name;
    public String text = "";
    public final Map<String, String> attributes = new LinkedHashMap<>();
    public final List<XmlNode> children = new ArrayList<>();

    public XmlNode() {
    }

    public XmlNode(String name) {
        this.name = name;
    }

    public void parse(InputStream stream) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(stream, "UTF-8");
        read(parser);
    }

    public void parseText(String xml) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        read(parser);
    }

    private void read(XmlPullParser parser) throws XmlPullParserException, IOException {
        int event = parser.getEventType();
        while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) {
            event = parser.next();
        }
        if (event == XmlPullParser.START_TAG) {
            attributes.clear();
            children.clear();
            readElement(parser, this);
        }
    }

    private static void readElement(XmlPullParser parser, XmlNode node) throws XmlPullParserException, IOException {
        node.name = parser.getName();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            node.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        int event = parser.next();
        while (event != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                XmlNode child = new XmlNode();
                readElement(parser, child);
                node.children.add(child);
            } else if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                break;
            }
            event = parser.next();
        }
        node.text = text.toString().trim();
    }

    /** The attribute's value, or null. */
    public String getAttribute(String attributeName) {
        return attributes.get(attributeName);
    }

    public boolean hasChild(String childName) {
        return findChild(childName) != null;
    }

    /**
     * The first child element of that name; an empty node of that name when there is none, so
     * that a chain of look-ups ends in empty text instead of failing.
     */
    public XmlNode getChild(String childName) {
        XmlNode child = findChild(childName);
        return child != null ? child : new XmlNode(childName);
    }

    /** Same as {@link #getChild(String)}. */
    public XmlNode child(String childName) {
        return getChild(childName);
    }

    /** Same as {@link #getChild(String)}. */
    public XmlNode find(String childName) {
        return getChild(childName);
    }

    /** The element's text. */
    public String getValue() {
        return text;
    }

    private XmlNode findChild(String childName) {
        for (XmlNode child : children) {
            if (childName.equals(child.name)) {
                return child;
            }
        }
        return null;
    }
}
