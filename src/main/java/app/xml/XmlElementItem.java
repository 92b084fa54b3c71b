/*
 * A final UserData subtype that is built directly from a DOM element and adds nothing to its
 * parent.
 */
package app.xml;

import org.w3c.dom.Element;

import app.model.UserData;

public final class XmlElementItem extends UserData {
    public XmlElementItem(Element element) {
        super(element);
    }
}
