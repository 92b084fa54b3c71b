/*
 * Click listener that opens the details view's image gallery for the captured ArticleImage,
 * whichever view was clicked.
 */
package app.articles2;

import android.view.View;

import articles.ArticleImage;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ItemClickListener implements View.OnClickListener {
    public final ArticleImage article;
    public final ArticleDetailsView details;

    public ItemClickListener(ArticleDetailsView details, ArticleImage article) {
        this.details = details;
        this.article = article;
    }

    @Override
    public final void onClick(View view) {
        details.showImageGallery(article);
    }
}
