package app.click;

import androidx.drawerlayout.widget.DrawerLayout;
import android.view.View;

/**
 * Marks the drawer as opened once it is dragged past 30% while opening; it resets in onDrawerClosed.
 */
public final class DrawerOpenTracker implements DrawerLayout.DrawerListener {
    public boolean opened;
    public float lastOffset = -1.0f;

    @Override
    public final void onDrawerOpened(View drawerView) {
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }

    @Override
    public final void onDrawerSlide(View drawerView, float f) {
        // Only an offset increasing past 0.3 counts, so a drawer closing past 0.3 does not set the
        // flag.
        if (!this.opened && ((double) f) > 0.3d && f > this.lastOffset) {
            this.opened = true;
        }
        this.lastOffset = f;
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        this.opened = false;
    }
}
