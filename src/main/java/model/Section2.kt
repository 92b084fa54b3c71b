package model

/**
 * A section of an issue being played, shown with its title.
 */
class Section2(@JvmField val title: String?) {
    /** The section's articles, in the order they are played. */
    @JvmField
    var articles: List<Article> = emptyList()
}
