/*
 * Holds the state of a comment bubble tied to one article: shared paints for the like color, the
 * hate color and centered white text, plus bounds taken from the article's first title rectangle,
 * a scale, a progress value and a cached bitmap. Two bubbles count as equal when their bounds
 * match.
 */
package app.ui.overlay;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import com.evsanor.camdennews.android.R;

import app.di4.AppContainer;
import articles.Article;
import articles.PageRect;
import articles.TextBlock;

public class CommentBubble {
    public static final Paint likePaint;
    public static final Paint hatePaint;
    public static final TextPaint textPaint;

    static {
        // The paints are built once, when the class first loads, so AppContainer.current() must
        // already hold an app context by then.
        TextPaint textPaint2 = new TextPaint();
        textPaint = textPaint2;
        likePaint = new Paint();
        Paint paint = new Paint();
        hatePaint = paint;
        likePaint.setColor(AppContainer.current().appContext.getResources().getColor(R.color.comment_bubble_like));
        likePaint.setAntiAlias(true);
        paint.setColor(AppContainer.current().appContext.getResources().getColor(R.color.comment_bubble_hate));
        paint.setAntiAlias(true);
        // -1 is opaque white in ARGB.
        textPaint2.setColor(-1);
        textPaint2.setAntiAlias(true);
        textPaint2.setTextAlign(Paint.Align.CENTER);
    }

    public int bubbleScale;
    public float bubbleProgress;
    public final Article item;
    public RectF bounds;
    public Bitmap bubbleBitmap;
    public final int commentId;

    public CommentBubble(Article article) {
        this.item = article;
        this.commentId = article.pageNumber;
        TextBlock titleBlock = article.getTitleBlock(false);
        // With no title rectangles, bounds stays null.
        if (titleBlock.rects != null && titleBlock.rects.size() > 0) {
            this.bounds = new RectF(titleBlock.rects.get(0).toRect());
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof CommentBubble)) {
            return false;
        }
        RectF otherBounds = ((CommentBubble) obj).bounds;
        // Only bounds are compared; two bubbles without bounds are equal.
        return this.bounds == null ? otherBounds == null : this.bounds.equals(otherBounds);
    }
}
