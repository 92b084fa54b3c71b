/*
 * Handles a one-shot button press guarded by a Boolean in the ValueHolder. The first click sets
 * the flag to true, dismisses the dialog and starts authorize on the owning DeviceAuthorizer.
 * Later clicks are ignored.
 */
package app.account3;

import android.content.DialogInterface;

import app.common.ValueHolder;

public final class ConfirmLoadClickListener implements DialogInterface.OnClickListener {
  public final ValueHolder holder;
  public final DeviceAuthorizer owner;

  @Override
  public void onClick(DialogInterface boxDialog, int paramInt) {
    DeviceAuthorizer dialog0 = this.owner;
    ValueHolder holder0 = this.holder;
    // A null holder value throws NullPointerException on unboxing, so the holder must start as
    // false.
    if (!((Boolean)holder0.value).booleanValue()) {
      holder0.value = Boolean.valueOf(true);
      boxDialog.dismiss();
      dialog0.authorize();
    }
  }

  public ConfirmLoadClickListener(DeviceAuthorizer dialog, ValueHolder holder) {
    this.owner = dialog;
    this.holder = holder;
  }
}
