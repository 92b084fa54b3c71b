package app.feed.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.articles2.ArticleSource2;
import app.feed.ArticleListener;
import app.catalog.items.Article;
import app.catalog.items.PlaceholderItem;
import app.pdf.PdfDocumentController;
import app.reading.PageSizer;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.Service;

/**
 * Holder for a plain text row; it holds the text view but binds no article content into it.
 */
public final class TextHolder extends ParallaxViewHolder {

    public static final int viewType = 0;
    public TextView textView;

    public TextHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.text);
    }

    @Override
    public void bind(@NonNull Service service, @NonNull Article item, @NonNull ArticleListener callback, PdfDocumentController documentController, @NonNull PageSizer context, @NonNull ArticleSource2 articleSource) {
        PlaceholderItem textArticleItem = (PlaceholderItem) item;
        // The view is always cleared, so a recycled holder never shows text left over from a
        // previous row; the cast above throws if the item is not a PlaceholderItem.
        textView.setText(null);
    }

    @Override
    public void bindItem() {

    }
}
