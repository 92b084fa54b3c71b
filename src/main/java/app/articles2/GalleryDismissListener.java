/*
 * Dismiss listener that keeps a reference to an ArticleGallery but takes no action when the dialog
 * closes.
 */
package app.articles2;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.simple.ArticleGallery;

public final class GalleryDismissListener implements DialogInterface.OnDismissListener {
    public final ArticleGallery gallery;

    public GalleryDismissListener(ArticleGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Nothing to do when the gallery is dismissed.
    }
}
