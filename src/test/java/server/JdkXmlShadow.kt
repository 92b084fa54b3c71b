package server

import android.util.Xml
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.xml.sax.ContentHandler
import org.xml.sax.InputSource
import java.io.InputStream
import java.io.StringReader
import javax.xml.parsers.SAXParserFactory

/**
 * Robolectric's host has no native Expat, which android.util.Xml parses with; this shadow hands the
 * same SAX events to the app's handler from the JDK's parser.
 */
@Implements(Xml::class)
class JdkXmlShadow {
    companion object {
        @JvmStatic
        @Implementation
        fun parse(xml: String, handler: ContentHandler) = parse(InputSource(StringReader(xml)), handler)

        @JvmStatic
        @Implementation
        fun parse(input: InputStream, encoding: Xml.Encoding, handler: ContentHandler) =
            parse(InputSource(input).apply { this.encoding = encoding.name.replace('_', '-') }, handler)

        private fun parse(source: InputSource, handler: ContentHandler) {
            val reader = SAXParserFactory.newInstance().apply { isNamespaceAware = true }.newSAXParser().xmlReader
            reader.contentHandler = handler
            reader.parse(source)
        }
    }
}
