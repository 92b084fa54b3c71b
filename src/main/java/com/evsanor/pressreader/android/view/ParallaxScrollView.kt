/*
 * A nested scroll view that, once a listener is set, drives a parallax header and the toolbar
 * colouring from its scroll offset. On each scroll change it moves the details header by half the
 * offset and keeps the lowest bottom edge shown so far. On devices that are not tablets, it also
 * feeds the toolbar colorizer and flags when the end of the content is reached.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import app.articles2.ParallaxListener
import app.ads2.DeviceTypes
import toolbar.BottomReachedRunnable
import toolbar.ScrollToolbarColorizer

class ParallaxScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : NestedScrollView(context, attrs, defStyleAttr) {
    interface ScrollListener {}

    var listener: ScrollListener? = null

    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(x, y, oldX, oldY)

        val scrollListener = listener
        if (scrollListener != null) {
            val dy = y - oldY
            val parallaxListener = scrollListener as ParallaxListener
            val detailsView = parallaxListener.details
            val scrollView = parallaxListener.scrollView
            val toolbarColorizer = parallaxListener.toolbarColorizer
            // The header moves at half the scroll speed
            detailsView.headerView.translationY = Math.max(0, y / 2).toFloat()
            // This value only ever grows: a view 800 px high scrolled to y = 300 records 1100.
            detailsView.maxVisibleBottom = Math.max(detailsView.maxVisibleBottom, scrollView.height + y)
            if (!DeviceTypes.isTablet()) {
                toolbarColorizer.onScroll(y, dy)
                // Scrolled to the very end of the content
                if (scrollView.height + y == scrollView.getChildAt(0).height) {
                    val colorizer = toolbarColorizer as ScrollToolbarColorizer
                    colorizer.reachedBottom = true
                    colorizer.toolbar.postDelayed(BottomReachedRunnable(colorizer), 500L)
                }
            }
        }
    }
}
