/*
 * Builds a selectable, scrollable text view from the article set before the view is created,
 * joining the title and text blocks with blank lines; back closes the screen.
 */
package hj

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import app.base.BaseFragment
import articles.Article

/**
 * Shows one article on its own (opened from a link): its title and text.
 */
class ArticleDetailsFragment : BaseFragment() {

    var article: Article? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // 16 density-independent pixels in pixels, e.g. 32 px at density 2.0.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val text = TextView(context)
        text.setPadding(padding, padding, padding, padding)
        text.setTextIsSelectable(true)
        // A local copy keeps the null check valid for the mutable property; a null article leaves
        // the text empty.
        val article = article
        if (article != null) {
            val title = article.titleBlock?.text
            val body = article.allTextLines.joinToString("\n\n")
            text.text = if (TextUtils.isEmpty(title)) body else "$title\n\n$body"
        }
        val scroll = ScrollView(context)
        scroll.addView(text)
        return scroll
    }

    override fun handleBack(): Boolean {
        finish()
        return true
    }
}
