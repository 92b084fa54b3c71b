/*
 * Handles a cancelled dialog, guarded by a ValueHolder that contains a Boolean. The first cancel
 * sets the flag, dismisses the dialog and calls onAuthorizationCancelled on the owner. Once the
 * flag is true, later cancels are ignored.
 */
package app.account3;

import android.content.DialogInterface;

import app.common.ValueHolder;

public final class ConfirmCancelListener implements DialogInterface.OnCancelListener {
  public final ValueHolder holder;
  public final DeviceAuthorizer owner;

  @Override
  public void onCancel(DialogInterface boxDialog) {
    DeviceAuthorizer dialog0 = this.owner;
    ValueHolder holder0 = this.holder;
    // If the same holder is passed to button listeners, whichever fires first sets the flag and
    // the others skip their action.
    if (!((Boolean)holder0.value).booleanValue()) {
      holder0.value = Boolean.valueOf(true);
      boxDialog.dismiss();
      dialog0.onAuthorizationCancelled();
    }
  }

  public ConfirmCancelListener(DeviceAuthorizer dialog, ValueHolder holder) {
    this.owner = dialog;
    this.holder = holder;
  }
}
