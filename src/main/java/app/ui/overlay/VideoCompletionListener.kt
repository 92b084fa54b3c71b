/*
 * When playback completes, marks the video view completed and reports a "complete" issue event.
 * The event is typed audio or video by audioOnly and carries the issue date, slug and page number
 * from analyticsData.
 */
package app.ui.overlay

import android.media.MediaPlayer
import articles.PageMedia
import com.evsanor.pressreader.android.view.VideoView

class VideoCompletionListener(private val videoView: VideoView) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mediaPlayer: MediaPlayer?) {
        videoView.completed = true
        val tracker = videoView.eventTracker
        val eventType = if (videoView.audioOnly) PageMedia.EventType.audio else PageMedia.EventType.video
        val data = videoView.analyticsData
        tracker.trackIssueEvent(eventType, "complete", data.issueDate, data.issueSlug, data.pageNumber)
    }
}
