/*
 * Records where each touch goes down and, once a move travels farther sideways than both the touch
 * slop and its vertical distance, stops intercepting for the rest of that gesture so the child
 * keeps the drag; other events fall through to SwipeRefreshLayout's own interception.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

/**
 * Pull-to-refresh layout that leaves mostly horizontal drags to its children (carousels), so a
 * sideways swipe does not start a refresh.
 */
class SwipeRefreshLayoutEx(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var startX = 0f
    private var startY = 0f
    private var horizontalDrag = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                horizontalDrag = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Once flagged, the gesture stays with the child until the next ACTION_DOWN clears
                // the flag.
                if (horizontalDrag) return false
                val dx = abs(ev.x - startX)
                if (dx > touchSlop && dx > abs(ev.y - startY)) {
                    horizontalDrag = true
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
