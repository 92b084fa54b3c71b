/*
 * Progress listener handed to MultipartUploader; it keeps the add-comment view it reports for and
 * an int progress that starts at zero.
 */
package app.comments.listeners;

import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import app.net.MultipartUploader;

public final class UploadProgressListener implements MultipartUploader.ProgressListener {
    public int progress;
    public final AddCommentView commentView;

    public UploadProgressListener(AddCommentView commentView) {
        this.commentView = commentView;
    }
}
