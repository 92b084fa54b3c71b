package readingstats

/**
 * The article regions on screen at one moment: how much of each article's text was shown and what
 * share of the screen it took.
 */
class ReadingMapRegions {

    data class Region(
        val articleId: String,
        /** Share of the article's text that was laid out on screen, 0 to 1. */
        val readFraction: Float,
        /** Share of the screen height the article took. */
        val screenShare: Float,
        val fullArticle: Boolean,
        val issueId: String?,
        val pageNumber: Int,
        val language: String?
    )

    val regions = ArrayList<Region>()

    fun add(articleId: String, readFraction: Float, screenShare: Float, fullArticle: Boolean, issueId: String?, pageNumber: Int, language: String?) {
        regions.add(Region(articleId, readFraction, screenShare, fullArticle, issueId, pageNumber, language))
    }
}
