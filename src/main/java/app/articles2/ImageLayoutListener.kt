/*
 * Serves as two listeners, and which casts hold depends on the callback. A menu selection needs an
 * ArticleDialog owner and an Article target. An image change needs an OrderFragment owner and a
 * ReaderLayoutBinding target.
 */
package app.articles2

import android.view.View
import android.view.ViewGroup
import app.ads2.DeviceTypes
import app.layout.binding.ReaderLayoutBinding
import app.menu.MenuItem2
import articles.Article
import com.evsanor.pressreader.android.ui.OrderFragment
import com.evsanor.pressreader.android.view.OrderImageView

class ImageLayoutListener(val owner: Any, val target: Any) : MenuItem2.PositionListener, OrderImageView.ImageChangeListener {
    override fun onItemSelected(position: Int) {
        (owner as ArticleDialog).run {
            // Dismisses this dialog before asking its presenter to open the chosen article.
            dismiss()
            presenter.openArticle(target as Article)
        }
    }

    override fun onImageChanged(view: OrderImageView) {
        (owner as OrderFragment).run {
            val binding = target as ReaderLayoutBinding
            // Without a top offset there is no divider, so the margin step is skipped and only the
            // logo loader is updated.
            val divider = if (hasTopOffset)
                binding.divider
            else
                null
            if (divider != null) {
                val imageHeight = view.measuredHeight
                // The divider height minus 40 dp is the text area. For example, a divider of 500
                // px at density 2 gives 420.
                val textHeight = divider.measuredHeight - (40 * DeviceTypes.density).toInt()
                var topMargin =
                    if (isCentered) textHeight - imageHeight else 0
                // Half the gap centres the image. A 300 px image against 420 gives 60, and an
                // image taller than the text area is clamped to 0.
                topMargin = (topMargin / 2f).coerceAtLeast(0f).toInt()
                val topMargin2 = topMargin
                (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin = topMargin2
                (binding.issuesRemaining.layoutParams as ViewGroup.MarginLayoutParams).topMargin = topMargin2
                view.requestLayout()
            }

            // The progress indicator is always shown, but the logo stays visible only while the
            // order image is empty.
            binding.logoLoader?.run {
                setLogoProgressVisibility(View.VISIBLE)
                setLogoVisibility(
                    if (binding.orderImage.isEmptyImage)
                        View.VISIBLE
                    else
                        View.INVISIBLE
                )
            }
        }
    }
}
