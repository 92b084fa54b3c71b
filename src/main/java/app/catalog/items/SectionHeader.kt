package app.catalog.items

/**
 * Row that opens a newspaper section in the text view: the section's name and the page it starts
 * on.
 */
class SectionHeader(
    @JvmField val name: String?,
    @JvmField val pageNumber: Int
) {
    /** Where the section sits in the issue: the page it starts on. */
    val position: Int
        get() = pageNumber
}
