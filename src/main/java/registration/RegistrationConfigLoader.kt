package registration

import android.util.SparseArray
import app.di4.AppContainer
import app.xml.XmlElementItem
import org.w3c.dom.Element
import javax.xml.parsers.DocumentBuilderFactory

/**
 * Reads the registration fields from a raw XML resource: each element of the root is one field,
 * its tag the key it is sent under, its text the default value, and its id attribute the name of
 * the view id the field is kept under.
 */
object RegistrationConfigLoader {

    /** A field already in the array is replaced by one with the same id; resource 0 reads nothing. */
    fun load(fields: SparseArray<UserData>, resId: Int) {
        if (resId == 0) return
        val context = AppContainer.current().appContext
        val document = context.resources.openRawResource(resId).use {
            DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it)
        }
        val nodes = document.documentElement.childNodes
        for (i in 0 until nodes.length) {
            val element = nodes.item(i) as? Element ?: continue
            val viewId = context.resources.getIdentifier(element.getAttribute("id"), "id", context.packageName)
            if (viewId != 0) {
                fields.put(viewId, XmlElementItem(element))
            }
        }
    }
}
