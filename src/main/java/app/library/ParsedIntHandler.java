/*
 * Parses the element's text as an int and stores the boxed Integer in the shared ValueHolder,
 * overwriting any previous value.
 */
package app.library;

import android.sax.EndTextElementListener;

import app.common.ValueHolder;

public final class ParsedIntHandler implements EndTextElementListener {
    public final ValueHolder holder;

    public ParsedIntHandler(ValueHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        // Empty or non-numeric text throws NumberFormatException out of end.
        holder.value = Integer.parseInt(body);
    }
}
