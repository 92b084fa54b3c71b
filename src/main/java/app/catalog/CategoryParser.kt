/*
 * Walks a category XML tree depth-first, recursing into each child with that child's category as
 * the new parent. It fills a map keyed by the name attribute. New names are built through
 * Category.FACTORY with the service id. Names already present are updated in place, so existing
 * objects survive reparsing.
 */
package app.catalog

import app.util.DateFormats
import app.xml.XmlNode
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogStore

class CategoryParser(val catalog: CatalogStore) {

    var service: Service = catalog.service

    fun parseCategories(result: HashMap<String, Category>, parentXml: XmlNode, parent: Category?) {
        var category: Category
        var attrs: XmlNode
        var i = 0
        val count = parentXml.children.size
        while (i < count) {
            attrs = parentXml.children[i]
            val name = attrs.getAttribute("name")
            // A second element with the same name anywhere in the tree overwrites the first
            // entry's fields and parent rather than adding an entry.
            category = if (!result.containsKey(name)) {
                val serviceId = service.id
                Category.FACTORY.create(serviceId, attrs).apply {
                    this.parent = parent
                    result[name] = this
                }
            } else {
                // Known category: refresh its attributes from the XML
                result[name]!!.apply {
                    this.name = DateFormats.optGetValue(attrs, "name", null)
                    displayName = DateFormats.optGetValue(attrs, "display-name", this.name)
                    slug = DateFormats.optGetValue(attrs, "slug", this.name)
                    // Unlike the other fields, id keeps its current value when the attribute is
                    // absent.
                    id = DateFormats.optGetValue(attrs, "id", id)
                    order = DateFormats.optGetValue(attrs, "order", "0").toInt()
                    this.parent = parent
                }
            }
            parseCategories(result, attrs, category)
            i++
        }
    }
}
