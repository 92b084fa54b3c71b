/*
 * Stores each element's end text directly in the shared ValueHolder, replacing whatever value it
 * held before.
 */
package app.library;

import android.sax.EndTextElementListener;

import app.common.ValueHolder;

public final class HolderTextHandler implements EndTextElementListener {
    public final ValueHolder holder;

    public HolderTextHandler(ValueHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        holder.value = body;
    }
}
