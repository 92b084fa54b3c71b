package runnables;

import android.view.View;

/**
 * Posted to lay a view out again once the running frame is done, e.g. a list whose adapter was
 * just set.
 */
public final class LayoutRunnable implements Runnable {
    public final View view;
    public final int kind;

    public LayoutRunnable(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.requestLayout();
    }
}
