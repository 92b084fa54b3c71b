/*
 * Handles an element's end text. Mode 0 parses it as a year-month-day date into the LibraryItem's
 * issue date; any other mode stores the raw text in the shared holder.
 */
package app.library;

import android.sax.EndTextElementListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.common.ValueHolder;
import timber.log.Timber;

public final class SimpleDateHandler implements EndTextElementListener {
    public final ValueHolder holder;
    public final int mode;

    public SimpleDateHandler(ValueHolder holder, int mode) {
        super();
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        switch (mode) {
            case 0: {
                try {
                    ((LibraryItem) holder.value).issueDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(body);
                    break;
                } catch (ParseException e) {
                    // Unparseable text is logged and the issue date stays unchanged.
                    Timber.e(e);
                    break;
                }
            }
            default: {
                holder.value = body;
                break;
            }
        }
    }
}
