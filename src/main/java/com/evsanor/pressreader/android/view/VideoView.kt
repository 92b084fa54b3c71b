/*
 * Shows a video or an audio track in an inflated layout that holds an android.widget.VideoView
 * plus a control panel, a seek bar and play, full screen and float play buttons. startPlayback
 * sets the path and starts playback, then sets a prepared listener that wires the control
 * listeners and starts a progress loop once the media is ready. Audio mode shows a logo and
 * loading indicator and hides the video surface unless full screen is forced. release stops the
 * player and ends the progress loop.
 */
package com.evsanor.pressreader.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.RectF
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import app.ads2.DeviceTypes

import app.click.RichMediaVideoData

import app.di4.AppContainer

import app.feed.adapter.SwitchableClickListener

import app.ui.overlay.HideControlPanelRunnable
import app.ui.overlay.VideoCompletionListener
import app.ui.overlay.VideoTouchListener

import articles.PageMedia

import publications.ActionClickListener

import controls.FullScreenClickListener

import com.evsanor.camdennews.android.R

/**
 * A [BaseVideoView] that plays a video or an audio track with an [android.widget.VideoView].
 */
@SuppressLint("ViewConstructor")
class VideoView : BaseVideoView {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * The player's prepared listener; the play button resumes playback through it.
     */
    interface PreparedListener : MediaPlayer.OnPreparedListener {
        /**
         * Restarts the player, restores the pause icon and hides the float play button; the
         * prepared listener passes itself to the play and float play click listeners.
         */
        fun resumePlayback()
    }

    // Custom Views
    internal lateinit var mVideoView: android.widget.VideoView
    internal lateinit var mControlPanel: LinearLayout
    private lateinit var mProgressText: TextView
    private lateinit var mProgressSeekBar: SeekBar
    internal lateinit var mPlayButton: ImageView
    private lateinit var mFullScreenButton: ImageView
    internal lateinit var mFloatPlayButton: ImageView
    private lateinit var mAudioLogo: ImageView
    private lateinit var mLoaingIndicator: View

    // Properties
    internal val audioOnly: Boolean
    internal val analyticsData: RichMediaVideoData
    /**
     * Used only to log the first-start event once the player is prepared.
     */
    internal val eventTracker = AppContainer.current().crashReporter

    // Constructors

    constructor(context: Context, forceFullScreen: Boolean, audioOnly: Boolean, listener: BaseVideoView.CancelListener, analyticsData: RichMediaVideoData)
            : super(context) {
        // These base class fields are read later by startPlayback and isFullScreen.
        mForceFullScreen = forceFullScreen
        mOnCancelListener = listener
        this.audioOnly = audioOnly
        this.analyticsData = analyticsData

        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.video_view, this)

        // Find custom views
        mVideoView = findViewById(R.id.video_view)!!
        // Each lookup ends in !!, so a layout without one of these ids throws here in the
        // constructor.
        mControlPanel = findViewById(R.id.control_panel)!!
        mProgressText = findViewById(R.id.progress_text)!!
        mProgressSeekBar = findViewById(R.id.progress_seekbar)!!
        mPlayButton = findViewById(R.id.play)!!
        mFullScreenButton = findViewById(R.id.full_screen)!!
        mFloatPlayButton = findViewById(R.id.float_play)!!
        mAudioLogo = findViewById(R.id.logo)!!
        mLoaingIndicator = findViewById(R.id.loading_indicator)!!

        // Set progress SeekBar color
        mProgressSeekBar.progressDrawable.setColorFilter(
                resources.getColor(R.color.grey_3), PorterDuff.Mode.MULTIPLY)
    }

    // Overridden methods

    override fun startPlayback(videoUrl: String) {
        mVideoView.setVideoPath(videoUrl)
        mVideoView.requestFocus()
        mVideoView.start()
        mFloatPlayButton.visibility = View.GONE
        // The pause icon is shown at once because playback has already been requested.
        mPlayButton.setImageResource(android.R.drawable.ic_media_pause)

        if (audioOnly) {
            mControlPanel.visibility = View.VISIBLE
            mLoaingIndicator.visibility = View.VISIBLE
            mPlayButton.visibility = View.GONE
            mFullScreenButton.visibility = View.GONE
            mAudioLogo.visibility = View.VISIBLE
            if (!mForceFullScreen) {
                // Alpha 0 hides the video surface but keeps the view in the layout, so the audio
                // still plays under the logo.
                mVideoView.alpha = 0f
            }
        }

        mVideoView.setOnPreparedListener(object : PreparedListener {
            override fun onPrepared(mediaPlayer: MediaPlayer) {
                // Preparation is done, so the loading indicator goes and the play button becomes
                // usable.
                mLoaingIndicator.visibility = View.GONE
                mPlayButton.visibility = View.VISIBLE
                setOnTouchListener(VideoTouchListener(this@VideoView))

                // Duration and currentPosition are both in milliseconds, so the updater can set
                // progress straight from the position.
                mProgressSeekBar.max = mediaPlayer.duration
                // The first tick comes one second after prepare, and each run of progressUpdater
                // posts the next one.
                mProgressSeekBar.postDelayed(progressUpdater, 1000)

                mPlayButton.setOnClickListener(
                        SwitchableClickListener(mediaPlayer, this@VideoView, this, 1))
                mFloatPlayButton.setOnClickListener(ActionClickListener(this, 1))
                mFullScreenButton.setOnClickListener(FullScreenClickListener(this@VideoView, 2))
                mProgressSeekBar.setOnSeekBarChangeListener(ProgressSeekListener(mediaPlayer))
                mediaPlayer.setOnCompletionListener(VideoCompletionListener(this@VideoView))

                // Logged on every prepare, with the event type chosen by audioOnly.
                eventTracker.trackIssueEvent(
                        if (audioOnly) PageMedia.EventType.audio else PageMedia.EventType.video,
                        "firstStart",
                        analyticsData.issueDate,
                        analyticsData.issueSlug,
                        analyticsData.pageNumber)
            }

            override fun resumePlayback() {
                mPlayButton.setImageResource(android.R.drawable.ic_media_pause)
                mVideoView.start()
                mFloatPlayButton.visibility = View.GONE
            }
        })

        // A forced full screen view takes the whole screen at the top left corner and starts in
        // the full screen state.
        if (mForceFullScreen) {
            mFullScreenButton.setImageResource(R.drawable.am_fullscreen_collapse)
            mFullScreen = true
            val screenSize = DeviceTypes.getScreenSize(context)
            val lp = CoordinatorLayout.LayoutParams(screenSize.x, screenSize.y)
            lp.leftMargin = 0
            lp.topMargin = 0
            layoutParams = lp
        }

        // Marks that playback has been started on this view.
        attached = true
    }

    /**
     * The size comes only from the forced full screen layout params or from the parent layout.
     */
    override fun setViewRect(viewRect: RectF) {} // The rect is ignored

    override fun isFullScreen(): Boolean {
        // True when full screen is forced at construction or has been set later through
        // mFullScreen.
        return mForceFullScreen || mFullScreen
    }

    override fun release(parentView: ViewGroup) {
        mVideoView.stopPlayback()
        // Without this the updater would keep posting itself and reading a stopped player.
        mProgressSeekBar.removeCallbacks(progressUpdater)
    }

    /**
     * Updates a video progress.
     */
    private val progressUpdater = object : Runnable {
        override fun run() {
            var timeMs = mVideoView.currentPosition
            // For a position of 125000 ms, min is 2, the remainder is 5000 and sec is 5, giving
            // "2:05".
            val min = timeMs / 60000
            timeMs %= 60000
            val sec = timeMs / 1000
            mProgressText.text = String.format("%d:%02d", min, sec)
            mProgressSeekBar.progress = mVideoView.currentPosition
            // Reposts itself once a second until release removes it from the seek bar's queue.
            mProgressSeekBar.postDelayed(this, 1000)
        }
    }

    /**
     * One instance is built per view, holds this view and is public to other classes.
     */
    val hideControlPanelRunnable = HideControlPanelRunnable(this)
}
