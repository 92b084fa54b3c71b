/*
 * Page media element that plays video or audio in a BaseVideoView laid over the page. The
 * constructor copies the source media's fields and marks rects under 120 on either side as too
 * small. drawVideo either positions the live view using the page-to-screen scale, or records the
 * on-screen bounds and defers to the base drawing. Detaching, the stop callback and tryStopVideo
 * each remove and release the view and clear videoActive.
 */
package articles;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.ViewGroup;

import app.click.RichMediaVideoData;

import com.evsanor.pressreader.android.view.BaseVideoView;

public final class VideoPageElement extends BasePageElement
{
    public boolean videoActive;
    public boolean tooSmall;
    public RichMediaVideoData controller;
    public BaseVideoView videoView;
    public BaseVideoView.StopListener stopListener;
    public RectF videoBounds;
    
    @Override
    public final void detachVideo(final ViewGroup viewGroup) {
        if (this.videoView != null) {
            viewGroup.removeView(this.videoView);
            this.videoView.release(viewGroup);
        }
        this.videoActive = false;
    }
    
    @Override
    public final boolean tryStopVideo(final ViewGroup viewGroup) {
        // Only a small element whose playback has completed is torn down here; larger or
        // still-playing ones return false and stay as they are.
        if (this.tooSmall && this.videoView != null && this.videoView.completed) {
            viewGroup.removeView(this.videoView);
            this.videoView.release(viewGroup);
            this.videoActive = false;
            viewGroup.postInvalidate();
            return true;
        }
        return false;
    }
    
    @Override
    public final void resetVideoLayout() {
        // A full-screen view gets zero margins and -1 (MATCH_PARENT) in both dimensions, so it
        // fills its parent.
        if (this.videoView != null && this.videoView.isFullScreen()) {
            final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)this.videoView.getLayoutParams();
            marginLayoutParams.leftMargin = 0;
            marginLayoutParams.topMargin = 0;
            marginLayoutParams.width = -1;
            marginLayoutParams.height = -1;
            this.videoView.setLayoutParams((ViewGroup.LayoutParams)marginLayoutParams);
        }
    }
    
    // 2: Vimeo video, 1: YouTube, 0: other video, -1: no player
    public final int getPlayerKind() {
        if (this.eventType == EventType.video) {
            // Video media must have a non-null videoUrl; a URL containing the Vimeo player host
            // gives kind 2.
            return this.videoUrl.contains("player.vimeo.com") ? 2 : 0;
        }
        if (this.eventType == EventType.youtube) {
            return 1;
        }
        return -1;
    }
    
    public VideoPageElement(final PageMedia pageMedia) {
        this.controller = null;
        this.stopListener = new BaseVideoView.StopListener() {
            public final void onStop() {
                final ViewGroup viewGroup = (ViewGroup)VideoPageElement.this.videoView.getParent();
                if (VideoPageElement.this.videoView != null) {
                    viewGroup.removeView(VideoPageElement.this.videoView);
                    VideoPageElement.this.videoView.release(viewGroup);
                }
                VideoPageElement.this.videoActive = false;
                viewGroup.postInvalidate();
            }
        };
        this.rect = pageMedia.rect;
        this.videoUrl = pageMedia.videoUrl;
        this.xmlPrefix = pageMedia.xmlPrefix;
        this.thumbnail = pageMedia.thumbnail;
        this.eventType = pageMedia.eventType;
        this.labelText = pageMedia.labelText;
        this.sourceUrl = pageMedia.sourceUrl;
        // E.g. a 100 by 300 rect is too small because one side is under 120, while 120 by 120 is
        // not.
        this.tooSmall = (this.rect.width < 120 || this.rect.height < 120);
        this.videoBounds = new RectF();
    }
    
    @Override
    public final void drawVideo(final Canvas canvas, final float n, final RectF rectF) {
        // A full-screen view keeps the layout resetVideoLayout gives it, so it skips this branch
        // and only has its bounds recorded below.
        if (this.videoActive && !(this.videoView != null && this.videoView.isFullScreen())) {
            final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)this.videoView.getLayoutParams();
            // Size scales the page rect by n, e.g. 200 by 100 at 1.5 gives 300 by 150 pixels; the
            // left margin comes from the already scaled rectF.
            marginLayoutParams.width = (int)(this.rect.width * n);
            marginLayoutParams.height = (int)(this.rect.height * n);
            marginLayoutParams.leftMargin = (int)rectF.left;
            float n2;
            if (this.eventType == EventType.audio) {
                n2 = rectF.bottom - this.rect.top + this.rect.height;
            }
            else {
                n2 = rectF.top;
            }
            marginLayoutParams.topMargin = (int)n2;
            this.videoView.setLayoutParams((ViewGroup.LayoutParams)marginLayoutParams);
            return;
        }
        // The bounds start at the screen corner and extend by the scaled size, and are passed to
        // any existing view before the base drawing.
        this.videoBounds.left = rectF.left;
        this.videoBounds.top = rectF.top;
        this.videoBounds.right = rectF.left + this.rect.width * n;
        this.videoBounds.bottom = rectF.top + this.rect.height * n;
        if (this.videoView != null) {
            final BaseVideoView videoView = this.videoView;
            videoView.setViewRect(this.videoBounds);
        }
        super.drawVideo(canvas, n, rectF);
    }
}
