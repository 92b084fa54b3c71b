package common;

import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import android.widget.Toast;

import io.reactivex.functions.Consumer;
import logging.Logger;

/**
 * A comment could not be posted: the thread view is told the post ended (its progress goes away)
 * and the reader sees the error.
 */
public final class PostErrorConsumer implements Consumer<Throwable> {
    public final AddCommentView view;
    public final int kind;

    public PostErrorConsumer(AddCommentView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        Logger.error(error);
        if (view.getMessageHandler() != null) {
            view.getMessageHandler().sendEmptyMessage(BaseCommentsThreadView.COMMENT_POST_ENDED);
        }
        Toast.makeText(view.getContext(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }
}
