package app.model

import org.w3c.dom.Element

/**
 * One field of the user's registration data: the element name it is sent under ([key]) and its
 * current [value], null while the user has not given it.
 */
open class UserData(val key: String) {

    var value: String? = null

    /** A field read from an XML element: the tag name is the key, the text the value. */
    constructor(element: Element) : this(element.tagName) {
        value = element.textContent
    }
}
