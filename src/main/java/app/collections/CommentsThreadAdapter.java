package app.collections;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import app.comments.model.Comment;
import app.comments.model.CommentsThread;

/**
 * The rows of an article's comments thread: one row per comment (view type 0), the "show more"
 * row (2) and the row shown for a thread without comments (3). Taps on a comment's actions go to
 * the thread view's handler as messages carrying the comment.
 */
public class CommentsThreadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_SHOW_MORE = 2;
    public static final int TYPE_EMPTY = 3;

    /** Message codes understood by the comments thread view. */
    public static final int MSG_VOTE = 100001;
    public static final int MSG_DELETE = 100002;
    public static final int MSG_SHARE = 100005;
    public static final int MSG_COPY_LINK = 100008;
    public static final int MSG_REPORT = 100009;

    public final CommentsThread thread;
    public final Handler messageHandler;
    public final Service service;
    public final Object settings;

    public CommentsThreadAdapter(CommentsThread thread, Handler messageHandler, Service service, Object settings) {
        this.thread = thread;
        this.messageHandler = messageHandler;
        this.service = service;
        this.settings = settings;
    }

    public List<Comment> comments() {
        return thread.comments;
    }

    @Override
    public int getItemCount() {
        return thread == null || thread.comments == null ? 0 : thread.comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_COMMENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_SHOW_MORE:
                return new SimpleViewHolder(inflater.inflate(R.layout.article_comments_show_more, parent, false));
            case TYPE_EMPTY:
                return new SimpleViewHolder(inflater.inflate(R.layout.article_comments_empty, parent, false));
            default:
                return new CommentViewHolder(inflater.inflate(R.layout.article_comments_comment, parent, false), messageHandler);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommentViewHolder) {
            ((CommentViewHolder) holder).bind(position, thread.comments.get(position), false);
        }
    }

    /**
     * A comment and the vote the user gives it (1 like, -1 dislike, 0 none); the payload of the
     * vote and delete messages.
     */
    public static class CommentHolder {
        public final Comment comment;
        public int vote;

        public CommentHolder(Comment comment, int vote) {
            this.comment = comment;
            this.vote = vote;
        }
    }

    /** A row without data, such as "show more" or the empty-thread row. */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A comment row: author, text and vote counts, with like, dislike and "more" actions when a
     * handler takes them. Also used alone, without a handler, as the comment preview of an article.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = TYPE_COMMENT;

        public final Handler handler;
        public final View container;
        public final TextView authorView;
        public final TextView textView;
        public final TextView likesView;
        public final TextView hatesView;
        public final View moreButton;
        public Comment comment;

        public CommentViewHolder(View itemView, Handler handler) {
            super(itemView);
            this.handler = handler;
            container = itemView.findViewById(R.id.comment_container);
            authorView = itemView.findViewById(R.id.comment_author);
            textView = itemView.findViewById(R.id.comment_text);
            likesView = itemView.findViewById(R.id.comment_likes);
            hatesView = itemView.findViewById(R.id.comment_hates);
            moreButton = itemView.findViewById(R.id.comment_more);
        }

        /** The preview style is read by the layout chosen for it; the holder binds both alike. */
        public CommentViewHolder(View itemView, int previewStyle) {
            this(itemView, (Handler) null);
        }

        /** In a preview the actions are hidden. */
        public void bind(int position, Comment comment, boolean preview) {
            this.comment = comment;
            authorView.setText(comment.profile != null ? comment.profile.nickname : null);
            textView.setText(comment.text);
            if (likesView != null) {
                likesView.setText(String.valueOf(comment.likeVotes));
                likesView.setVisibility(preview ? View.GONE : View.VISIBLE);
                likesView.setOnClickListener(v -> send(MSG_VOTE, new CommentHolder(comment, 1)));
            }
            if (hatesView != null) {
                hatesView.setText(String.valueOf(comment.hateVotes));
                hatesView.setVisibility(preview ? View.GONE : View.VISIBLE);
                hatesView.setOnClickListener(v -> send(MSG_VOTE, new CommentHolder(comment, -1)));
            }
            if (moreButton != null) {
                moreButton.setVisibility(preview || handler == null ? View.GONE : View.VISIBLE);
                moreButton.setOnClickListener(v -> showActions(comment));
            }
        }

        private void showActions(Comment comment) {
            androidx.appcompat.widget.PopupMenu menu = new androidx.appcompat.widget.PopupMenu(itemView.getContext(), moreButton);
            menu.getMenu().add(0, MSG_SHARE, 0, R.string.comment_action_share);
            menu.getMenu().add(0, MSG_COPY_LINK, 1, R.string.comment_action_copy_link);
            menu.getMenu().add(0, MSG_REPORT, 2, R.string.comment_action_report);
            menu.getMenu().add(0, MSG_DELETE, 3, R.string.comment_action_delete);
            menu.setOnMenuItemClickListener(item -> {
                int what = item.getItemId();
                send(what, what == MSG_DELETE ? new CommentHolder(comment, 0) : comment);
                return true;
            });
            menu.show();
        }

        private void send(int what, Object payload) {
            if (handler != null) {
                handler.sendMessage(Message.obtain(handler, what, payload));
            }
        }
    }
}
