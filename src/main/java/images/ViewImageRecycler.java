package images;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

/**
 * Cancels Glide loads into recycled views and targets and frees what they held, so a reused row
 * never shows a late image of its previous item.
 */
public final class ViewImageRecycler {

    private ViewImageRecycler() {
    }

    public static void recycle(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        Glide.with(context).clear(view);
    }

    public static void clear(Context context, Target<?> target) {
        if (context == null || target == null) {
            return;
        }
        Glide.with(context).clear(target);
    }
}
