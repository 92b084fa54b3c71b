package app.catalog.items

/**
 * Row that opens a newspaper section in the text view: the section's name and the page it starts
 * on. It shows as a header row (type 12) with the section's name as its text.
 */
class SectionHeader(
    @JvmField val name: String?,
    @JvmField val pageNumber: Int
) : SearchHeaderBlock(ArticleType.HEADER) {

    init {
        text = name
    }

    /** Where the section sits in the issue: the page it starts on. */
    val position: Int
        get() = pageNumber

    override fun getType(): Int = 12

    /** Each section's header is its own row: the id comes from its name and first page. */
    override fun getItemId(): Long = 31L * (name?.hashCode() ?: 0) + pageNumber
}
