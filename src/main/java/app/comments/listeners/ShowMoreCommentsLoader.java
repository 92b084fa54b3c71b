/*
 * Emits the view holders for the first page of a comments thread as (position, holder) pairs. Up
 * to ten comment holders (view type 0) are emitted at positions 0 to 9. If the thread has more
 * than ten comments, a show-more holder (type 2) whose button uses a ViewClickListener follows at
 * position 10. An empty thread yields a single empty-state holder (type 3) at position 0.
 */
package app.comments.listeners;

import android.util.Pair;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;

import app.collections.CommentsThreadAdapter;
import app.flow.listeners.ViewClickListener;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class ShowMoreCommentsLoader implements ObservableOnSubscribe {
    public final RawCommentsThreadView commentsView;

    public ShowMoreCommentsLoader(RawCommentsThreadView v) {
        this.commentsView = v;
    }

    @Override
    public final void subscribe(ObservableEmitter callback) {
        // Caps the page at ten: a thread of 25 comments gives 10, one of 4 gives 4.
        int countToEmit = (commentsView.commentsThread.getCommentsCount() > 10) ?
                10 : commentsView.commentsThread.getCommentsCount();
        if (countToEmit != 0) {
            for (int i = 0; i < countToEmit; i++) {
                callback.onNext(new Pair<>(i,
                        (CommentsThreadAdapter.CommentViewHolder) commentsView.adapter.onCreateViewHolder(commentsView.commentsContainer, 0)));
                // Checked after each emit, so holder creation stops once the subscriber disposes;
                // the show-more step below still runs after the break.
                if (callback.isDisposed()) {
                    break;
                }
            }
            if (commentsView.commentsThread.getCommentsCount() > 10) {
                CommentsThreadAdapter.SimpleViewHolder vh;
                vh = (CommentsThreadAdapter.SimpleViewHolder)
                        commentsView.adapter.onCreateViewHolder(commentsView.commentsContainer, 2); // show-more item
                vh.itemView.findViewById(R.id.show_more_comments).
                        setOnClickListener(new ViewClickListener(commentsView, 2));
                callback.onNext(new Pair<>(10, vh));
            }
        } else {
            CommentsThreadAdapter.SimpleViewHolder vh = (CommentsThreadAdapter.SimpleViewHolder)
                    commentsView.adapter.onCreateViewHolder(commentsView.commentsContainer, 3); // item for a thread without comments
            callback.onNext(new Pair<>(0, vh));
        }
    }
}
