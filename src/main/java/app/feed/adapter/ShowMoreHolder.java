/*
 * A holder for a show-more row that looks up its button once, in the constructor. Both binding
 * hooks are empty, so no text or click listener is set on the button here, and the row keeps its
 * inflated look.
 */
package app.feed.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.articles2.ArticleSource2;
import app.feed.ArticleListener;
import app.catalog.items.Article;
import app.pdf.PdfDocumentController;
import app.reading.PageSizer;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.Service;

public final class ShowMoreHolder extends ParallaxViewHolder {

    public static final int viewType = 0;

    public TextView showMoreButton;

    public ShowMoreHolder(View itemView) {
        super(itemView);
        // Null when the layout has no show_more_button view.
        showMoreButton = itemView.findViewById(R.id.show_more_button);
    }

    @Override
    public void bindItem() {

    }

    @Override
    public void bind(@NonNull Service service, @NonNull Article item, @NonNull ArticleListener callback, PdfDocumentController documentController, @NonNull PageSizer context, @NonNull ArticleSource2 articleSource) {

    }
}
