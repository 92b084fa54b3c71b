/*
 * Routes a click either to an article image action or to pausing and resuming a video, choosing by
 * the type fixed at construction. A click on a link image opens the link, and other image clicks
 * replay the holder's own item click. Media clicks flip the playback state and log one analytics
 * event either way.
 */
package app.feed.adapter

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.widget.ImageView
import articles.PageMedia
import articles.ArticleImage
import articles.LinkImage
import com.evsanor.pressreader.android.view.VideoView

/**
 * One click listener whose untyped args are cast by type: 0 means (ArticleImage, ImageView,
 * ArticleFlowHolder); anything else means (MediaPlayer, VideoView, PreparedListener). Wrong types
 * throw ClassCastException on click.
 */
class SwitchableClickListener(
    private val arg1: Any,
    private val arg2: View,
    private val arg3: Any,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(type) {
            0 -> {
                // tapped icon
                val topImage = arg1 as ArticleImage
                val img = arg2 as ImageView
                val holder = arg3 as ArticleFlowHolder
                // FLAG_ACTIVITY_NEW_TASK lets the view's context start the activity even when that
                // context is not an activity. If no app can handle the URI, startActivity throws
                // ActivityNotFoundException.
                if (topImage is LinkImage) {
                    // open in browser
                    img.context.startActivity(
                        Intent("android.intent.action.VIEW",
                            Uri.parse(topImage.link.url)
                        ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } else { // simulate tap on body
                    // callOnClick runs whatever click listener the item view has, so the image tap
                    // behaves like a tap on the card.
                    holder.itemView.callOnClick()
                }
            }
            else -> {
                // toggle playback
                val mediaPlayer = arg1 as MediaPlayer
                val videoView = arg2 as VideoView
                val preparedListener = arg3 as VideoView.PreparedListener
                with(videoView) {
                    if (mediaPlayer.isPlaying) {
                        mPlayButton.setImageResource(android.R.drawable.ic_media_play)
                        mVideoView.pause()
                        // The floating play button comes back only during inline video playback,
                        // not in full screen or audio-only mode.
                        if (!mForceFullScreen && !mFullScreen && !audioOnly) {
                            mFloatPlayButton.visibility = View.VISIBLE
                        }
                    } else {
                        preparedListener.resumePlayback()
                    }
                    // The same pauseReStart event is sent for pause and resume; its type follows
                    // audioOnly.
                    eventTracker.trackIssueEvent(
                        if (audioOnly) PageMedia.EventType.audio else PageMedia.EventType.video,
                        "pauseReStart",
                        analyticsData.issueDate,
                        analyticsData.issueSlug,
                        analyticsData.pageNumber
                    )
                }
            }
        }
    }

}
