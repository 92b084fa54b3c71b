package app.feed.adapter

import android.view.View
import app.catalog.items.ArticleItem
import app.reading.TextStyles
import kotlin.jvm.internal.Ref

/**
 * TitleLayoutListener
 *
 * Sets the description maxLines to 5 − titleLines whenever the title layout
 * changes, so the combined title+description never exceeds 5 lines of visible text.
 *
 * When the title layout changes: re-applies the article text to descriptionView,
 * attaches the description listener, caps the title at 5 lines and posts a
 * deferred update of the holder one millisecond later.
 */
class TitleLayoutListener(
    private val titleLayoutState: Ref.ObjectRef<ArticleFlowHolder.Bounds>,
    private val holder: DetailedArticleHolder,
    private val articleCard: ArticleItem
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val newBounds = ArticleFlowHolder.Bounds(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        // Identical bounds return early, so the maxLines and text updates below cannot loop.
        if (newBounds == titleLayoutState.element) {
            return
        }
        titleLayoutState.element = newBounds

        holder.descriptionView?.let { descView ->
            descView.maxLines = maxOf(0, 5 - holder.titleView.lineCount)
            descView.visibility = View.VISIBLE

            TextStyles.INSTANCE.applyBodyText(descView)
            holder.applyArticleText(descView, articleCard.article)
            // The description listener is added only after the first change in title layout, each
            // time one happens.
            descView.addOnLayoutChangeListener(holder.descriptionListener)
        }

        // Caps the title at its current line count; bind() started it at 5.
        holder.titleView.maxLines = minOf(5, holder.titleView.lineCount)
        holder.titleView.postDelayed(InvalidateViewsRunnable(holder.titleView, holder.descriptionView, holder.textContainer, holder.imageView), 1L)
    }
}
