package com.evsanor.pressreader.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View

/**
 * Laid over the page while a web video plays: touches on the player go to the player, all others
 * to the view under it (the article or page content), so the page keeps scrolling and zooming.
 */
@SuppressLint("ViewConstructor")
class GestureView(context: Context, private val videoView: VideoWebView, private val targetView: View?) : View(context) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        if (x >= videoView.left && x < videoView.right && y >= videoView.top && y < videoView.bottom) {
            event.offsetLocation(-videoView.left.toFloat(), -videoView.top.toFloat())
            return videoView.dispatchTouchEvent(event)
        }
        return targetView?.dispatchTouchEvent(event) ?: false
    }
}
