/*
 * Stores an element's end text as the expunge label of the LibraryItem in the shared ValueHolder,
 * and skips it while the holder is empty.
 */
package app.library;

import android.sax.EndTextElementListener;

import app.common.ValueHolder;

public final class ValueStringHandler implements EndTextElementListener {
    public final ValueHolder holder;

    public ValueStringHandler(ValueHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        if (holder.value != null) {
            ((LibraryItem) holder.value).expungeLabel = body;
        }
    }
}
