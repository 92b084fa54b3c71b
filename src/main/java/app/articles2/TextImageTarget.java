/*
 * Glide target that wraps a loaded Bitmap in a BitmapDrawable, puts it at the left of the toolbar
 * title, and then empties toolbarTitle's text.
 */
package app.articles2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class TextImageTarget extends SimpleTarget {
    public final ArticleDetailsView view;

    public TextImageTarget(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void onResourceReady(@NonNull Object resource, Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        // toolbarImageTitle takes the image when it exists; otherwise toolbarTitle gets it and
        // ends up showing only the image.
        if (view.toolbarImageTitle != null) {
            TextView ve = view.toolbarImageTitle;
            // Both branches build the drawable with toolbarTitle's Resources, so it takes that
            // display's density even when shown on toolbarImageTitle.
            ve.setCompoundDrawablesWithIntrinsicBounds((Drawable) new BitmapDrawable(view.toolbarTitle.getResources(), bitmap), null, null, null);
        } else {
            view.toolbarTitle.setCompoundDrawablesWithIntrinsicBounds((Drawable) new BitmapDrawable(view.toolbarTitle.getResources(), bitmap), null, null, null);
        }

        // Cleared with an empty string in both branches, so toolbarTitle loses its text even when
        // the image sits on toolbarImageTitle.
        view.toolbarTitle.setText("");
    }
}
