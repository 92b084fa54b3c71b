/*
 * Click listener bound to one ArticleDetailsView and one ImageInfo; every click asks that details
 * view to open the link of that image.
 */
package app.articles2;

import android.view.View;

import articles.ImageInfo;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleClickListener implements View.OnClickListener {
    public final ImageInfo image;
    public final ArticleDetailsView details;

    public ArticleClickListener(ArticleDetailsView details, ImageInfo image) {
        this.details = details;
        this.image = image;
    }

    @Override
    public final void onClick(View view) {
        details.openLink(image);
    }
}
