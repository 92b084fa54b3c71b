package feed

import android.app.Activity
import app.bus.EventBus
import app.events.ArticleEvent
import articles.Article

/**
 * Announces an article the activity loaded by id (from a link), so the screens that show it can
 * update.
 */
class ArticleLoadHandler(private val activity: Activity) {

    fun handle(article: Article) {
        EventBus.instance.post(ArticleEvent(article))
    }
}
