package app.feed.adapter

import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
import app.catalog.items.ArticleItem
import kotlin.jvm.internal.Ref

/**
 * ImageTextLayoutListener
 *
 * Adjusts the image height (in TitleImageHolder) to match the text block height
 * after the TextView lays out. Layout passes with unchanged bounds are ignored.
 *
 * On each layout change:
 *   1. Recompute maxLines for descriptionView: 4 − titleLineCount.
 *   2. Re-apply article text to descriptionView.
 *   3. Build a StaticLayout for both title + description, skipping lines beyond
 *      each view's maxLines cap to determine the exact pixel height the text wants.
 *   4. Set imageView.layoutParams.height = computedHeight.
 *   5. Post a deferred update of the holder one millisecond later.
 */
class ImageTextLayoutListener(
    private val lastBounds: Ref.ObjectRef<ArticleFlowHolder.Bounds>,
    private val holder: TitleImageHolder,
    private val articleCard: ArticleItem
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val newBounds = ArticleFlowHolder.Bounds(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        // Skips repeated passes with identical bounds; this also stops the listener's own changes
        // from looping.
        if (newBounds == lastBounds.element) {
            return
        }
        lastBounds.element = newBounds

        val titleLines = holder.titleView.lineCount
        // A title of 4 or more lines leaves the description 0 lines.
        val descriptionLines = maxOf(0, 4 - titleLines)
        holder.descriptionView.maxLines = descriptionLines

        holder.applyArticleText(holder.descriptionView, articleCard.article)

        if (holder.imageEnabled) {
            val titleLayout = StaticLayout(
                holder.titleView.text, holder.titleView.paint, holder.textWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true
            )
            val titleCappedLines = minOf(holder.titleView.maxLines, titleLayout.lineCount)
            holder.textContainer?.let { textBox ->
                val margins = textBox.layoutParams as ViewGroup.MarginLayoutParams
                // Line index is the capped count minus one; this assumes the title has at least
                // one line.
                val titleBottomPx = titleLayout.getLineBottom(titleCappedLines - 1) + margins.height + margins.bottomMargin
                var totalBottomPx = titleBottomPx
                holder.descriptionView?.let { descView ->
                    if (!descView.text.isNullOrEmpty()) {
                        val descLayout = StaticLayout(
                            descView.text, descView.paint, holder.textWidth,
                            Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true
                        )
                        // Adds the bottom of the description's last visible line, using the
                        // smaller of its maxLines and its current lineCount.
                        totalBottomPx += descLayout.getLineBottom(minOf(descView.maxLines, descView.lineCount) - 1)
                    }
                }
                // The image takes the pixel height the text block needs, so both columns end
                // level.
                holder.imageView?.layoutParams?.height = totalBottomPx
            }
        }
        holder.titleView.postDelayed(InvalidateViewsRunnable(holder.titleView, holder.descriptionView, holder.textContainer, holder.imageView), 1L)
    }
}
