package com.evsanor.pressreader.android.newspaperview;

import io.reactivex.functions.Action;

/**
 * Reactive Action that does nothing when run; the two shared constants differ only in their kind
 * value.
 */
public final class NoOpAction implements Action {
    public static final NoOpAction FLAGGED = new NoOpAction(0);
    public static final NoOpAction EMPTY = new NoOpAction(1);
    public final int kind;

    public NoOpAction(int i) {
        this.kind = i;
    }

    @Override
    public final void run() {
        // No-op for either kind.
    }
}
