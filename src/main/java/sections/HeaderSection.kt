package sections

import app.catalog.items.SearchHeaderBlock

/** The title row above a group of the list: the feed's section header of that group. */
class HeaderSection(val type: Type) : SearchHeaderBlock(ArticleType.valueOf(type.name)), BaseArticleSection {

    /** The groups a header can stand above. */
    enum class Type {
        DOWNLOADED,
        BOOKMARKS
    }
}
