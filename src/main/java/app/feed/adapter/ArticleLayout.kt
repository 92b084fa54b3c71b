package app.feed.adapter

import android.view.View
import android.widget.TextView

/**
 * Layout steps shared by the article cards.
 */
object ArticleLayout {

    /** Invalidates and relayouts the title and the views laid out after it; null views are skipped. */
    @JvmStatic
    fun invalidateViews(title: TextView, text: TextView?, body: View?, image: View?) {
        InvalidateViewsRunnable(title, text, body, image).run()
    }
}
