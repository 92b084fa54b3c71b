package app.click;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Marks the drawer as opened once it is dragged past 30% while opening; it resets in d.
 */
public final class DrawerOpenTracker implements DrawerLayout.e_2 {
    public boolean opened;
    public float lastOffset = -1.0f;

    @Override
    public final void a() {
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c(float f) {
        // Only an offset increasing past 0.3 counts, so a drawer closing past 0.3 does not set the
        // flag.
        if (!this.opened && ((double) f) > 0.3d && f > this.lastOffset) {
            this.opened = true;
        }
        this.lastOffset = f;
    }

    @Override
    public final void d() {
        this.opened = false;
    }
}
