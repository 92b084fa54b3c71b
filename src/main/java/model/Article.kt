package model

import android.graphics.Rect
import com.google.gson.JsonObject

/**
 * An article queued for playback: the feed article and the radio it was queued for. Its
 * thumbnail comes from the article's first image, fitted to the article's bounds on the page.
 */
class Article(@JvmField val radioId: String?, @JvmField val article: articles.Article?) {

    /** An article played on its own; the layout of the app's configuration it comes with is not needed to play it. */
    constructor(layout: JsonObject?, article: articles.Article?) : this(null as String?, article)

    /** Url of the article's first image, or null when it has none. */
    @JvmField
    val imageUrl: String? = article?.images?.firstOrNull()?.buildUrl()

    /** Bounds of the article on its page, title included. */
    @JvmField
    val rect: Rect? = article?.getBounds(true)

    /** The article's id as a number; 0 when it has none. */
    val id: Long get() = article?.articleId?.toLongOrNull() ?: 0L

    val title: String? get() = article?.getTitleBlock(true)?.text
    val headline: String? get() = article?.getTitleBlock(false)?.text
    val subtitle: String? get() = article?.subtitle?.text
    val byline: String? get() = article?.bylineText

    /** The name the player shows for the article: its title. */
    val name: String? get() = title

    /** The date of the article's issue; null when not known. */
    val date: java.util.Date? get() = article?.issueDate
}
