/*
 * Glide target that shows a loaded Bitmap in place of the source title's text in the article
 * details view, then resets the source title margin.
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

public final class ImageTarget extends SimpleTarget {
    public final ArticleDetailsView view;

    public ImageTarget(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void onResourceReady(@NonNull Object resource, Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        TextView ve = view.sourceTitle;

        // The bitmap fills the bottom compound drawable slot. Because the drawable is built with
        // toolbarTitle's Resources, it takes that display's density.
        ve.setCompoundDrawablesWithIntrinsicBounds(null, null, null, (Drawable) new BitmapDrawable(view.toolbarTitle.getResources(), bitmap));
        // The text is cleared, so the title shows only the image.
        view.sourceTitle.setText(null);
        ArticleDetailsView.resetSourceTitleMargin(view);
    }

}
