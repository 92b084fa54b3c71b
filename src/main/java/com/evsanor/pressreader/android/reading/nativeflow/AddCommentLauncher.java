/*
 * Opens the comment editor when the comments thread asks for it. A fresh AddCommentViewFlow is
 * built over the article's comments view, and its switcher, editor, title and post button are
 * stored on that comments view, which also supplies the message handler and thread the editor
 * uses. The editor then slides up from below the screen, and the article's listener is told it
 * opened.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.animation.ObjectAnimator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ViewFlipper;

import app.account2.ActionBarClickListener;

import app.ads2.DeviceTypes;

import app.view.actions.ViewClickListener;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentViewFlow;
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;

import app.comments.model.Comment;

public final class AddCommentLauncher implements RawCommentsThreadView.CommentEditListener {
    public final ArticleDetailsView articleView;

    public AddCommentLauncher(ArticleDetailsView view) {
        articleView = view;
    }

    @Override
    public void openCommentEditor(Comment comment, int action) {
        ArticleDetailsView articleView = this.articleView;
        ArticleDetailsView.Listener listener = articleView.listener;
        final RawCommentsThreadView commentsView = articleView.commentsView;
        // Each call builds a new flow, so the view fields set on commentsView below are replaced
        // every time the editor opens.
        final AddCommentViewFlow contentView = new AddCommentViewFlow(commentsView.getContext(), commentsView);
        commentsView.viewSwitcher = (ViewFlipper) contentView.findViewById(R.id.comments__view_switcher);
        commentsView.addCommentView = (AddCommentView) contentView.findViewById(R.id.add_comment_view);
        // The editor must be assigned above before it can take the comments view's handler and
        // thread.
        commentsView.addCommentView.setMessageHandler(commentsView.messageHandler);
        commentsView.addCommentView.setCommentsThread(commentsView.commentsThread);
        contentView.findViewById(R.id.dialog_back).setOnClickListener(
                new ViewClickListener(commentsView, 1));
        commentsView.actionButton = contentView.findViewById(R.id.add_comment);
        commentsView.actionButton.setText(commentsView.getResources().getString(R.string.comment_post).toUpperCase());
        commentsView.actionButton.setEnabled(false);
        commentsView.titleView = contentView.findViewById(R.id.toolbar_title);
        commentsView.titleView.setText(commentsView.getResources().getString(R.string.new_comment));
        commentsView.actionButton.setOnClickListener(
                new ActionBarClickListener(commentsView, 2));
        // With a null comment the editor stays as built; code 100004 edits the given comment,
        // 100003 starts a new one from it, and any other code adds nothing.
        if (comment != null) {
            if (action == 100004) {
                commentsView.addCommentView.editComment(comment);
            } else if (action == 100003) {
                commentsView.addCommentView.startNewComment(comment);
            }
        }

        // With a screen 1920 px tall, the flow starts 1920 px down and accelerates to 0 over 350
        // ms.
        final float screenHeight = DeviceTypes.getScreenSize(commentsView.getContext()).y;
        // The offset is set before the animator starts so the flow never shows at rest first.
        contentView.setTranslationY(screenHeight);
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView,
                "translationY", screenHeight, 0);
        animator.setDuration(350).setInterpolator(new AccelerateInterpolator());
        animator.start();
        // Called as soon as the animation starts, not when it ends.
        listener.onCommentEditorOpened();
    }
}
