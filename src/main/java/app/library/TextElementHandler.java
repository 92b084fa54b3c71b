/*
 * Dispatches an element's end text by kind. Kind 0 sets the title of the held LibraryItem, kind 1
 * parses a GMT timestamp into epoch milliseconds in the holder, and any other kind sets a PageRect
 * on an ArticleBuilder's article. The target's expected type therefore depends on kind, and a
 * mismatched target fails on the cast.
 */
package app.library;

import android.sax.EndTextElementListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import app.common.ValueHolder;
import articles.ArticleImage;
import articles.PageRect;
import timber.log.Timber;

public final class TextElementHandler implements EndTextElementListener {
    public final Object target;
    public final int kind;

    public TextElementHandler(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void end(String body) {
        switch (kind) {
            case 0: {
                ValueHolder holder = (ValueHolder) target;
                // The title is skipped while the holder is empty.
                if (holder.value != null) {
                    ((LibraryItem) holder.value).title = body;
                }
                return;
            }
            case 1: {
                ValueHolder holder = (ValueHolder) target;
                try {
                    SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    // Setting GMT means the text is read as UTC whatever the device zone is. The
                    // holder then receives a Long of milliseconds since the epoch.
                    simpledateformat.setTimeZone(TimeZone.getTimeZone("GMT"));
                    holder.value = simpledateformat.parse(body).getTime();
                } catch (ParseException parseexception) {
                    Timber.Forest tree = Timber.Forest;
                    // A parse failure is logged under the "Auth Services" tag, and the holder
                    // keeps its previous value.
                    tree.tag("Auth Services");
                    tree.e(parseexception);
                }
                return;
            }
            default: {
                ((ArticleImage.ArticleBuilder) target).article.rect = PageRect.parse(body);
                return;
            }
        }
    }
}
