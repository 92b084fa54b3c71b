/*
 * Checks connectivity, then either notifies the connected listener or shows a cancelable alert
 * with retry and cancel buttons. Each showing creates a fresh Boolean ValueHolder, which is handed
 * to the cancel handler and to both button handlers.
 */
package app.common;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.callbacks.DialogShownHandler;
import app.di4.AppContainer;
import com.evsanor.camdennews.android.R;

public final class ConnectionErrorDialog extends BaseDialog {

  public final void handleConnectionState() {
    if (!NetworkUtils.isConnected()) {
      showRetryDialog();
    } else {
      ConnectedListener connectedListener = this.connectedListener;
      if (connectedListener != null) {
        connectedListener.onConnected();
      }
    }
  }

  public final void showRetryDialog() {
    // When the app configuration disables network error dialogs, nothing is shown and the
    // shown-callback does not fire.
    if (AppContainer.current().getAppConfiguration().network.errorDialogDisabled) {
      return;
    }
    ValueHolder handled = new ValueHolder<>(Boolean.FALSE);
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    String message = this.message;
    // A message set by the caller replaces the default connection error text.
    String text = message == null ? context.getString(R.string.error_connection) : message;
    builder.setMessage(text);
    builder.setCancelable(true);
    builder.setOnCancelListener(new DialogCancelListener2(handled, this));
    builder.setPositiveButton(context.getString(R.string.btn_retry), new FlagOnceClickListener(handled, this));
    builder.setNegativeButton(context.getString(R.string.btn_cancel), new MultiChoiceClickListener(handled, this, 0));
    builder.show();
    // If a callback is set, it must be a DialogShownHandler, or the cast throws a
    // ClassCastException.
    Callback callback = this.callback;
    if (callback != null) {
      ((DialogShownHandler) callback).ensureDialogShown();
    }
  }

  public ConnectionErrorDialog(Context context) {
    super(context);
  }
}
