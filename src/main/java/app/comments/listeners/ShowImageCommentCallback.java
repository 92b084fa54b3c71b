/*
 * Finishes a local image upload on the add-comment view by hiding the upload progress. When the
 * server returned a JSON object, it stores an attachment built from that JSON and the local URI,
 * then shows a preview read from the local URI.
 */
package app.comments.listeners;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import app.comments.model.CommentAttachment;
import io.reactivex.functions.Consumer;

public final class ShowImageCommentCallback implements Consumer {
    public final AddCommentView commentView;
    public final Uri localImgUri;

    public ShowImageCommentCallback(AddCommentView commentView, Uri uri) {
        this.commentView = commentView;
        this.localImgUri = uri;
    }

    @Override
    public final void accept(Object o) {
        AddCommentView commentView = this.commentView;
        Uri uri = this.localImgUri;
        JsonObject jsonObject = (JsonObject) o;

        commentView.uploadProgress.setVisibility(View.GONE);
        // A null result adds nothing; the progress indicator is hidden either way.
        if (jsonObject != null) {
            CommentAttachment attachment = new CommentAttachment(jsonObject, uri);
            commentView.getAttachments().add(attachment);
            commentView.attachmentList.setVisibility(
                    commentView.getAttachments().size() > 0 ? View.VISIBLE : View.GONE);

            ImageView imgHolder = commentView.createAttachmentView(
                    attachment, commentView.attachmentList);
            commentView.addAttachmentPreview(imgHolder);
            // The preview shows the local file directly, without fetching any server image.
            imgHolder.setImageURI(uri);
        }
    }
}
