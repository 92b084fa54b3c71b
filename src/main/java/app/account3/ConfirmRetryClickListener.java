/*
 * Handles a one-shot button press guarded by a Boolean in the ValueHolder. The first click sets
 * the flag, dismisses the dialog and calls cancelRequest on the owner. Later clicks do nothing.
 */
package app.account3;

import android.content.DialogInterface;

import app.common.ValueHolder;

public final class ConfirmRetryClickListener implements DialogInterface.OnClickListener {
  public final ValueHolder holder;
  public final DeviceAuthorizer owner;

  @Override
  public void onClick(DialogInterface dialog, int which) {
    DeviceAuthorizer dialog0 = this.owner;
    ValueHolder holder0 = this.holder;
    if (!((Boolean)holder0.value).booleanValue()) {
      holder0.value = Boolean.valueOf(true);
      // Calling dismiss() rather than cancel() means no OnCancelListener on the dialog fires for
      // this press.
      dialog.dismiss();
      dialog0.cancelRequest();
    }
  }

  public ConfirmRetryClickListener(DeviceAuthorizer dialog, ValueHolder holder) {
    this.owner = dialog;
    this.holder = holder;
  }
}
