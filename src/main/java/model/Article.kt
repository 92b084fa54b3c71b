package model

import android.graphics.Rect

/**
 * An article queued for playback: the feed article and the radio it was queued for. Its
 * thumbnail comes from the article's first image, fitted to the article's bounds on the page.
 */
class Article(@JvmField val radioId: String?, @JvmField val article: articles.Article?) {

    /** Url of the article's first image, or null when it has none. */
    @JvmField
    val imageUrl: String? = article?.images?.firstOrNull()?.buildUrl()

    /** Bounds of the article on its page, title included. */
    @JvmField
    val rect: Rect? = article?.getBounds(true)
}
