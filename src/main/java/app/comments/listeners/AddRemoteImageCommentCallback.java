/*
 * Turns a JSON reply describing an uploaded image into an attachment on the add-comment view and
 * shows its preview. The view's message handler is notified first, then the attachment joins the
 * view's attachment list, and only after that is its preview view built. Glide fills the preview
 * from the preview URL parsed out of the stored image path.
 */
package app.comments.listeners;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import app.comments.model.CommentAttachment;
import app.video.VideoUrlParser;
import io.reactivex.functions.Consumer;

public final class AddRemoteImageCommentCallback implements Consumer {
    public final AddCommentView commentView;
    public final String imagePath;

    public AddRemoteImageCommentCallback(AddCommentView commentView, String imagePath) {
        this.commentView = commentView;
        this.imagePath = imagePath;
    }

    @Override
    public final void accept(Object o) {
        AddCommentView commentView = this.commentView;
        String imagePath = this.imagePath;
        JsonElement e = (JsonElement) o;

        // Code 200005 is sent to the view's handler before the attachment exists; how the handler
        // reacts is decided in the view.
        commentView.getMessageHandler().sendEmptyMessage(200005);
        // Gson's getAsJsonObject throws if the reply is not a JSON object, so nothing is added in
        // that case.
        CommentAttachment attachment = new CommentAttachment(e.getAsJsonObject());
        commentView.getAttachments().add(attachment);
        // Visibility follows the attachment count, so the list shows once it holds the new
        // attachment.
        commentView.attachmentList.setVisibility(
                commentView.getAttachments().size() > 0 ? View.VISIBLE : View.GONE);

        ImageView imgHolder = commentView.createAttachmentView(
                attachment, commentView.attachmentList);
        commentView.addAttachmentPreview(imgHolder);
        // The stored path is run through VideoUrlParser, and only its previewUrl is loaded, never
        // the raw path.
        Glide.with(imgHolder.getContext()).
                load(VideoUrlParser.parse(imagePath).previewUrl).into(imgHolder);
    }
}
