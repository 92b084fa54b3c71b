/*
 * Parses an element's text as the issue number of the LibraryItem in the shared ValueHolder, and
 * does nothing while the holder is empty.
 */
package app.library;

import android.sax.EndTextElementListener;

import app.common.ValueHolder;

public final class IntCountHandler implements EndTextElementListener {
    public final ValueHolder holder;

    public IntCountHandler(ValueHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        // Text that is not a plain decimal integer throws NumberFormatException out of end.
        if (holder.value != null) {
            ((LibraryItem) holder.value).issueNumber = Integer.parseInt(body);
        }
    }
}
