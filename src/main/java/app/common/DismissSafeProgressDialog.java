/*
 * ProgressDialog whose dismiss catches and logs any exception thrown by the platform dismiss,
 * instead of letting it reach the caller.
 */
package app.common;

import android.app.ProgressDialog;
import android.view.ContextThemeWrapper;
import timber.log.Timber;

public final class DismissSafeProgressDialog extends ProgressDialog {

  @Override
  public final void dismiss() {
    try {
      super.dismiss();
    } catch (Exception e) {
      Timber.e(e);
    }
  }

  public DismissSafeProgressDialog(ContextThemeWrapper wrapper) {
    super(wrapper);
  }
}
