/*
 * Handles a one-shot button press guarded by a Boolean in the ValueHolder. The first click sets
 * the flag, dismisses the dialog and runs the owner's sign-in listener when there is one. Later
 * clicks do nothing.
 */
package app.account3;

import android.content.DialogInterface;

import app.common.ValueHolder;

public final class ConfirmDismissClickListener implements DialogInterface.OnClickListener {
  public final ValueHolder holder;
  public final DeviceAuthorizer owner;

  @Override
  public void onClick(DialogInterface boxDialog, int paramInt) {
    DeviceAuthorizer dialog0 = this.owner;
    ValueHolder holder0 = this.holder;
    if (!((Boolean)holder0.value).booleanValue()) {
      holder0.value = Boolean.valueOf(true);
      boxDialog.dismiss();
      // The getter is called twice, once for the null check and once to run. When it returns null,
      // the click only dismisses the dialog.
      if (dialog0.getSignInListener() != null) {
        dialog0.getSignInListener().run();
      }
    }
  }

  public ConfirmDismissClickListener(DeviceAuthorizer dialog, ValueHolder holder) {
    this.owner = dialog;
    this.holder = holder;
  }
}
