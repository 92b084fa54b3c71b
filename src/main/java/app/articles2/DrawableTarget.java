package app.articles2;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

/**
 * Puts the drawable at the start of the image title if present, otherwise on the toolbar title.
 */
public final class DrawableTarget extends d6.d_2 {
    public final ArticleDetailsView view;

    public DrawableTarget(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void k(@NonNull Object resource, e6.d_2 transition) {
        Drawable drawable = (Drawable) resource;
        if (view.toolbarImageTitle != null) {
            TextView ve = view.toolbarImageTitle;
            ve.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            view.toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        // The toolbar title text is always cleared, whichever view gets the drawable.
        view.toolbarTitle.setText(null);
    }

    @Override
    public void m(Drawable placeholder) {
    }
}
