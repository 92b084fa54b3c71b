package app.account

import app.xml.XmlNode

/**
 * Reads one part of a server's XML answer into the object it stands for.
 */
interface XmlParser {
    fun parse(xmlNode: XmlNode): Any
}
