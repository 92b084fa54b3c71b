package com.evsanor.pressreader.android.newspaperview;

import io.reactivex.functions.Action;

/**
 * Both shared instances do nothing when run. kind does not change behaviour.
 */
public final class MenuIcon implements Action {
    public static final MenuIcon FLAGGED = new MenuIcon(0);
    public static final MenuIcon EMPTY = new MenuIcon(1);
    public final int kind;

    public MenuIcon(int i) {
        this.kind = i;
    }

    @Override
    public final void run() {
        // No-op for either kind.
    }
}
