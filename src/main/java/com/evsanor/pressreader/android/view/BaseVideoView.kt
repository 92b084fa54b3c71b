package com.evsanor.pressreader.android.view

import android.content.Context
import android.graphics.RectF
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A player placed over a page's media: inline at the media's rectangle, or full screen.
 */
abstract class BaseVideoView(context: Context) : FrameLayout(context) {

    /**
     * Told when the player asks to be closed (e.g. back pressed in forced full screen).
     */
    interface CancelListener {
        fun onCancel()
    }

    /**
     * Told when the player was stopped and should be taken off the page.
     */
    interface StopListener {
        fun onStop()
    }

    /** Always full screen, whatever the user toggles. */
    @JvmField
    var mForceFullScreen = false

    /** Full screen as toggled by the user. */
    @JvmField
    var mFullScreen = false

    @JvmField
    var mOnCancelListener: CancelListener? = null

    /** Set once playback was started in this view, cleared when it is released. */
    @JvmField
    var attached = false

    /** Set once playback ran to its end. */
    @JvmField
    var completed = false

    abstract fun startPlayback(videoUrl: String)

    /** Places the player at the media's rectangle on the page (view coordinates). */
    abstract fun setViewRect(viewRect: RectF)

    abstract fun isFullScreen(): Boolean

    /** Stops playback and frees the player; the view was taken out of parentView. */
    abstract fun release(parentView: ViewGroup)
}
