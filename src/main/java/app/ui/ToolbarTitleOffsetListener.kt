/*
 * Scales the toolbar title as the app bar collapses. offsetPercent goes from 0 when expanded to 1
 * when fully collapsed, and a zero scroll range counts as expanded. The title slides by that
 * fraction of titleTranslationX, and its size moves from the expanded size toward the collapsed
 * size. For example, an offset of -50 on a range of 200 gives 0.25, so the size is the collapsed
 * size plus 0.75 of the difference.
 */
package app.ui

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.camdennews.android.R

class ToolbarTitleOffsetListener(private val fragment: EditableListFragment) : AppBarLayout.OnOffsetChangedListener
{
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int)
    {
        fragment.apply {
            val totalScrollRange = appBarLayout.totalScrollRange
            val offsetPercent = if (totalScrollRange != 0) Math.abs(verticalOffset.toFloat() / totalScrollRange) else 0f

            (appBarLayout.findViewById<TextView>(R.id.toolbar_title)).let {
                if (it.visibility == View.VISIBLE) {

                    it.translationX = titleTranslationX * offsetPercent

                    val textSize = collapsedTitleSize + (expandedTitleSize - collapsedTitleSize) * (1 - offsetPercent)

                    it.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                }
            }
        }
    }
}
