/*
 * Glide target that sets a loaded Drawable as the left compound drawable of the details view's
 * toolbar title, then clears the text of toolbarTitle.
 */
package app.articles2;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class DrawableTarget extends CustomTarget {
    public final ArticleDetailsView view;

    public DrawableTarget(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void onResourceReady(@NonNull Object resource, Transition transition) {
        Drawable drawable = (Drawable) resource;
        // toolbarImageTitle takes the image when it exists. When it is null the image goes on
        // toolbarTitle itself, and clearing the text then leaves only the image.
        if (view.toolbarImageTitle != null) {
            TextView ve = view.toolbarImageTitle;
            ve.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            view.toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        // Runs in both branches, so toolbarTitle loses its text even when the image is shown on
        // toolbarImageTitle.
        view.toolbarTitle.setText(null);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
