package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import app.ui.overlay.MotionEventListener

/**
 * A frame that tells its listener of every touch made on it or its children; the touches still go
 * on to the children.
 */
class FrameLayoutInterceptingTouches(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var listener: MotionEventListener? = null

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        listener?.onMotionEvent(ev)
        return false
    }
}
