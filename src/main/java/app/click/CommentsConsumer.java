/*
 * Consumer whose kind picks the work. Kind 0 logs a throwable under the NewspaperView's tag. Any
 * other kind takes an int array of comment counts, stores it on the thread view's thread and
 * refreshes the first row of the list.
 */
package app.click;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;
import app.comments.model.CommentsThread;
import logging.Logger;
import io.reactivex.functions.Consumer;

public final class CommentsConsumer implements Consumer {

    public final int kind;

    public final Object target;

    public CommentsConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                NewspaperView newspaperView = (NewspaperView) this.target;
                Throwable th = (Throwable) obj;
                String str = newspaperView.logTag;
                Logger.TaggedLogger logger = Logger.logger;
                logger.setTag(str);
                logger.error(th);
                return;
            }

            default: {
                CommentsThreadView commentsThreadView = (CommentsThreadView) this.target;
                // The array must hold at least three entries, total, upvotes and downvotes in that
                // order; a shorter array throws ArrayIndexOutOfBoundsException.
                int[] counts = (int[]) obj;

                // The progress dialog is closed before the counts are applied.
                commentsThreadView.dismissProgressDialog();

                CommentsThread commentsThread = commentsThreadView.commentsThread;

                commentsThread.count = counts[0];
                commentsThread.upvotes = counts[1];
                commentsThread.downvotes = counts[2];
                RecyclerView.Adapter adapter = commentsThreadView.recyclerView.getAdapter();
                // Only row 0 is refreshed, and only when an adapter exists with items; for example
                // counts of 12, 5 and 1 set count 12, upvotes 5 and downvotes 1, then redraw item
                // 0.
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.notifyItemChanged(0);
                }
                return;
            }
        }
    }
}
