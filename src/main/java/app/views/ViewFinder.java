package app.views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Looks up the views of a layout binding.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    /**
     * The view with the id among the descendants of the root (not the root itself), or null.
     */
    public static View findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
