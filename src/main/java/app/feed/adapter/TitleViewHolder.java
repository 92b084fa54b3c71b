/*
 * Feed card that shows a single line of section text taken from a TitleItem.
 */
package app.feed.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.Service;

import app.articles2.ArticleSource2;
import app.feed.ArticleListener;
import app.reading.PageSizer;
import app.catalog.items.Article;
import items.TitleItem;
import app.pdf.PdfDocumentController;

public final class TitleViewHolder extends ParallaxViewHolder {
    public TextView textView;

    public TitleViewHolder(View view) {
        super(view);
        this.textView = (TextView) view.findViewById(R.id.text);
    }

    /**
     * Empty because the holder keeps no images, subscriptions or listeners to release.
     */
    @Override
    public final void unbind() {
    }

    /**
     * The item must be a TitleItem, or the cast throws ClassCastException; all other arguments are
     * ignored.
     */
    @Override
    public final void bind(@NonNull Service service, @NonNull Article article, @NonNull ArticleListener articleListener, PdfDocumentController pdfDocumentController, @NonNull PageSizer pageSizer, @NonNull ArticleSource2 articleSource2) {
        this.textView.setText(((TitleItem) article).text);
    }
}
