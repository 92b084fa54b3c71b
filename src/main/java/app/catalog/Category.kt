/*
 * A category node of a catalog tree, built from XML attributes by the nested factory and linked
 * upward through the mutable parent field. equals and hashCode use id, name, parent, level,
 * displayName and slug, but not order or lastUpdated. So two categories that differ only in order
 * are equal. Comparison recurses through the whole parent chain.
 */
package app.catalog

import app.util.DateFormats
import app.xml.XmlNode

data class Category(
    var id: String?,
    var name: String
) : Cacheable() {
    var parent: Category? = null

    var level = 0
    /**
     * displayName and slug copy the constructor name once and do not follow later changes to name.
     */
    var displayName = name
    var slug = name
    var order = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Category
        if (id != other.id) return false
        if (name != other.name) return false
        if (parent != other.parent) return false
        if (level != other.level) return false
        if (displayName != other.displayName) return false
        if (slug != other.slug) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + name.hashCode()
        result = 31 * result + (parent?.hashCode() ?: 0)
        result = 31 * result + level
        result = 31 * result + displayName.hashCode()
        result = 31 * result + slug.hashCode()
        return result
    }

    companion object {
        val FACTORY = CategoryFactory()
    }


    class CategoryFactory {
        /**
         * display-name and slug default to name, and order defaults to 0. A non-numeric order
         * throws NumberFormatException from toInt.
         */
        fun create(serviceId: Long, attributes: XmlNode): Category {
            val category = Category(
                DateFormats.optGetValue(attributes, "id", null),
                DateFormats.optGetValue(attributes, "name", null)
            ).apply {
                displayName = DateFormats.optGetValue(attributes, "display-name", name)
                slug = DateFormats.optGetValue(attributes, "slug", name)
                order = DateFormats.optGetValue(attributes, "order", "0").toInt()
                lastUpdated = serviceId
            }
            return category
        }
    }
}
