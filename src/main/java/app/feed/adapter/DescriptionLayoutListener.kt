package app.feed.adapter

import android.view.View
import app.catalog.items.ArticleItem
import kotlin.jvm.internal.Ref

/**
 * DescriptionLayoutListener
 *
 * Adjusts the description TextView's maxLines when its layout changes, ensuring
 * combined title+description never exceeds 5 lines of visible text. Only
 * responds when the Bounds actually change.
 *
 * On layout change: recalculates maxLines = 5 − titleLines, reapplies the
 * article text, then posts a deferred update of the holder one millisecond later.
 */
class DescriptionLayoutListener(
    private val descriptionLayoutState: Ref.ObjectRef<ArticleFlowHolder.Bounds>,
    private val holder: DetailedArticleHolder,
    private val articleCard: ArticleItem
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val newBounds = ArticleFlowHolder.Bounds(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        // Identical bounds return early, so changing maxLines and text does not cause an endless
        // relayout.
        if (newBounds == descriptionLayoutState.element) {
            return
        }
        descriptionLayoutState.element = newBounds

        // Uses the title's current line count; for example, 2 title lines leave 3 description
        // lines.
        holder.descriptionView.maxLines = maxOf(0, 5 - holder.titleView.lineCount)
        holder.applyArticleText(holder.descriptionView, articleCard.article)
        holder.titleView.postDelayed(InvalidateViewsRunnable(holder.titleView, holder.descriptionView, holder.textContainer, holder.imageView), 1L)
    }
}
