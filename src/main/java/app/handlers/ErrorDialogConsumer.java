/*
 * The error path replaces an empty message, and two known bookmark error codes, with localized
 * strings, then shows the text through the app's user notification. The reset path asks
 * FilterFactory for a filter built for the currently selected service.
 */
package app.handlers;

import android.app.Activity;
import android.text.TextUtils;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.catalog.FilterFactory;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.di4.AppContainer;
import app.view.actions.CatalogFilterState;
import io.reactivex.functions.Consumer;

/**
 * One consumer class serving two actions selected by kind: 0 shows an error dialog on an Activity,
 * any other value resets a CatalogFilterState filter.
 */
public final class ErrorDialogConsumer implements Consumer {
    public ErrorDialogConsumer(Object t, int anInt) {
        this.kind = anInt;
        this.target = t;
    }
    public final Object target;
    public final int kind;

    @Override
    public final void accept(Object p0) {
        switch (kind) {
            case 0: {
                final Activity activity = (Activity) target;
                final Throwable t = (Throwable) p0;

                String message = t.getMessage();
                // A null or empty message falls back to the generic network error text, which also
                // keeps the equals checks below from running on null.
                if (TextUtils.isEmpty(message)) {
                    message = AppContainer.current().appContext.getResources().getString(R.string.error_network_error);
                }

                // Only these exact, case-sensitive codes are mapped to bookmark-limit messages;
                // any other message is shown as it is.
                if (message.equals("BookmarkLimitPerIssueExceeded"))
                    message = AppContainer.current().appContext.getResources().getString(R.string.error_bookmark_limit_per_issue_exceeded);
                else if (message.equals("BookmarkLimitExceeded"))
                    message = AppContainer.current().appContext.getResources().getString(R.string.error_bookmark_limit_exceeded);

                AppContainer.current().getUserNotification().createNotification(activity, activity.getString(R.string.error_dialog_title), message).show();
            }
            break;
            default: {
                final CatalogFilterState catalogFilterState = (CatalogFilterState) target;

                // The filter is built from whichever service is current when the value arrives;
                // the emitted value itself is ignored.
                NewspaperFilter newDefaultFilter = FilterFactory.create(AppContainer.current().getServiceManager().getCurrentService());

                catalogFilterState.applyFilter(newDefaultFilter);
            }
            break;
        }
    }
}
