package app.feed.adapter

import android.view.View
import app.feed.ArticleListener
import app.search.HotSpotItem
import articles.Article
import java.util.Objects

/**
 * ArticleClickListener
 *
 * kind 0: forwards the click to callback.onArticleClick(article).
 * Any other kind: only null-checks the hot spot's owner.
 */
class ArticleClickListener(private val owner: Any, private val payload: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Both casts depend on kind; a wrong owner or payload type throws ClassCastException at
        // click time.
        when (this.kind) {
            0 -> {
                val callback = owner as ArticleListener
                val articleBox3 = payload as Article
                callback.onArticleClick(articleBox3)
            }
            else -> {
                val hotSpot = owner as HotSpotItem
                // Throws NullPointerException if the hot spot has no owner; nothing else happens.
                Objects.requireNonNull(hotSpot.owner)
            }
        }
    }
}
