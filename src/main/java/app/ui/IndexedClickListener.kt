package app.ui

import android.view.View
import app.feed.adapter.InterestsCarouselViewHolder
import articles.InterestTag

/**
 * A tap on one entry of a list. index picks the handler of the target that receives the item:
 * 1 is an interest of the home feed carousel.
 */
class IndexedClickListener(
    private val target: Any,
    private val item: Any,
    private val index: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (index) {
            1 -> (target as InterestsCarouselViewHolder).onInterestClick(item as InterestTag)
        }
    }
}
