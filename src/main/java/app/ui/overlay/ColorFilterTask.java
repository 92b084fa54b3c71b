/*
 * Runnable that applies a color filter to one compound drawable, picked by index, of an action
 * menu item view.
 */
package app.ui.overlay;

import android.graphics.PorterDuffColorFilter;
import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;

public final class ColorFilterTask implements Runnable {
    public final int childIndex;
    public final PorterDuffColorFilter filter;
    public final View view;

    public ColorFilterTask(View view, int i, PorterDuffColorFilter porterDuffColorFilter) {
        this.view = view;
        this.childIndex = i;
        this.filter = porterDuffColorFilter;
    }

    /**
     * mutate() gives the drawable its own state, so the filter does not spread to other users of
     * it; the view must be an ActionMenuItemView and the index 0 to 3.
     */
    @Override
    public final void run() {
        ((ActionMenuItemView) this.view).getCompoundDrawables()[this.childIndex].mutate().setColorFilter(this.filter);
    }
}
