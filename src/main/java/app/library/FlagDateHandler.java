/*
 * Handles an element's end text. Mode 0 sets a LibraryItem's translation-disabled flag; any other
 * mode parses the text into an IssueDateInfo date using the shared request date format.
 */
package app.library;

import android.sax.EndTextElementListener;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.text.ParseException;

import app.account4.IssueRequests;
import app.common.ValueHolder;
import timber.log.Timber;

public final class FlagDateHandler implements EndTextElementListener {
    public final ValueHolder holder;
    public final int mode;

    public FlagDateHandler(ValueHolder holder, int mode) {
        super();
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        switch (mode) {
            case 0: {
                // Only the exact text "1" sets the flag to true. Texts such as "0", "true" or an
                // empty string set it to false.
                if (holder.value != null) {
                    ((LibraryItem) holder.value).isTranslationDisabled = "1".equals(body);
                }
                break;
            }
            default: {
                try {
                    ((IssueDateInfo) holder.value).date = IssueRequests.createDateFormat().parse(body);
                } catch (ParseException e) {
                    // Unparseable text is logged and leaves the date unchanged.
                    Timber.e(e);
                }
                break;
            }
        }
    }
}
