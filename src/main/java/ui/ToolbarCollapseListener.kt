/*
 * Shrinks, fades and slides toolbar parts as the app bar collapses.
 */
package ui

import android.view.View
import android.widget.Button
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.camdennews.android.R
import kotlin.math.abs

class ToolbarCollapseListener(
    private val appBarLayout: AppBarLayout,
    private val offsetDistance: Int,
    private val owner: ReadingFragment,
    private val fadingButton: Button
) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(
        layout: AppBarLayout,
        offset: Int
    ) {
        // 1 when expanded and 0 when fully collapsed; offset -100 over a 200 scroll range gives
        // 0.5.
        val progress: Float = 1 - abs(offset.toFloat() / appBarLayout.totalScrollRange.toFloat())
        // Holder scale runs from 0.6 when collapsed to about 1 when expanded, and progress 0.5
        // gives 0.8.
        val scale: Float = 0.6f + 0.39999998f * progress
        val translationX: Float = -offsetDistance * progress + offsetDistance
        // isAtTop becomes true only when fully collapsed and is written only when it changes.
        if ((progress == 0.0f) != owner.isAtTop) owner.isAtTop = !owner.isAtTop
        val title = layout.findViewById<View>(R.id.iv_icon)
        title.alpha = progress
        title.scaleX = progress
        title.scaleY = progress
        fadingButton.alpha = progress
        owner.holder.translationX = -translationX
        owner.holder.scaleX = scale
        owner.holder.scaleY = scale
    }
}
