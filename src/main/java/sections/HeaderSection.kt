package sections

/** The title row above a group of the list. */
class HeaderSection(val type: Type) : BaseArticleSection() {

    /** The groups a header can stand above. */
    enum class Type {
        DOWNLOADED,
        BOOKMARKS
    }
}
