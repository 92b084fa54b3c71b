/*
 * A progress dialog whose dismiss never throws: any exception from the platform's dismiss is
 * logged and swallowed.
 */
package app.common;

import android.app.ProgressDialog;
import android.content.Context;
import timber.log.Timber;

public final class SafeProgressDialog extends ProgressDialog {
    public SafeProgressDialog(Context context) {
        super(context);
    }

    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
