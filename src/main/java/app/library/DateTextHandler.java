/*
 * Handles the text of an XML element when the element ends and writes it into the object held by
 * the shared ValueHolder. Mode 0 fills a LibraryItem's issue id and its open time; any other mode
 * parses the text as a date into an IssueDateInfo.
 */
package app.library;

import android.sax.EndTextElementListener;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.text.ParseException;

import app.account4.IssueRequests;
import app.common.ValueHolder;
import app.mylibrary2.MyLibraryStatsDbAdapter;
import timber.log.Timber;

public final class DateTextHandler implements EndTextElementListener {
    public final ValueHolder holder;
    public final int mode;

    public DateTextHandler(ValueHolder holder, int mode) {
        super();
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        switch (mode) {
            case 0: {
                // In mode 0 the text is ignored while the holder is empty.
                if (holder.value != null) {
                    LibraryItem item = (LibraryItem) holder.value;
                    item.issueId = body;
                    // The download date is looked up from the stats database using the same issue
                    // id text.
                    item.downloadDate = MyLibraryStatsDbAdapter.getOpenTime(body);
                }
                break;
            }
            default: {
                try {
                    ((IssueDateInfo) holder.value).date = IssueRequests.createDateFormat().parse(body);
                } catch (ParseException e) {
                    // On unparseable text the error is logged and the existing date is kept.
                    Timber.e(e);
                }
                break;
            }
        }
    }
}
