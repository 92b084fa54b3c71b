/*
 * A one-shot layout listener that, once the title has been laid out, fills the preview text view
 * under it with the article's text preview. The preview is limited to the lines the title leaves
 * free and is styled. A redraw of the title, preview, body and image views is then scheduled
 * together.
 */
package app.feed.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.reading.TextStyles
import articles.Article

class ClampLayoutListener(
    private val titleView: TextView,
    private val clampTextView: TextView?,
    private val containerView: View,
    private val bodyView: View,
    private val imageView: ImageView,
    private val article: Article,
    private val maxLines: Int
) : View.OnLayoutChangeListener {
    private val clampEnabled = true

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // check lineCount from last layout cycle
        titleView.removeOnLayoutChangeListener(this)
        if (clampEnabled && clampTextView != null) {
            with(clampTextView) {
                visibility = View.VISIBLE
                text = article.textPreview
                // The title and preview share the line budget: with maxLines 5 and a two-line
                // title, the preview gets 3 lines.
                this.maxLines = this@ClampLayoutListener.maxLines - titleView.lineCount
                TextStyles.applyMerriweatherDefault(this)
                // Posting the invalidation, even with a 1 ms delay, runs it after this layout
                // callback returns rather than inside it.
                titleView.postDelayed({
                    ArticleLayout.invalidateViews(
                        titleView,
                        this,
                        bodyView,
                        imageView
                    )
                }, 1)
            }
        } else {
            clampTextView?.visibility = View.GONE
            titleView.postDelayed({
                ArticleLayout.invalidateViews(
                    titleView,
                    clampTextView,
                    bodyView,
                    imageView
                )
            }, 1)
        }
    }
}
