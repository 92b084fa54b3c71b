/*
 * A holder for a spacer row that keeps only the inflated view. Its bind and bindItem hooks do
 * nothing, so the row carries no item data and needs no reset when it is reused.
 */
package app.feed.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import app.articles2.ArticleSource2;
import app.feed.ArticleListener;
import app.catalog.items.Article;
import app.pdf.PdfDocumentController;
import app.reading.PageSizer;

import com.evsanor.pressreader.android.core.Service;

public final class SpacerHolder extends ParallaxViewHolder {

    public static final int viewType = 0;

    public SpacerHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem() {
    }

    @Override
    public void bind(@NonNull Service service, @NonNull Article item, @NonNull ArticleListener callback, PdfDocumentController documentController, @NonNull PageSizer context, @NonNull ArticleSource2 articleSource) {

    }
}
