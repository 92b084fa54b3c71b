/*
 * Handles a one-shot button press guarded by a Boolean in the holder. The first click sets the
 * flag, cancels the dialog, saves internal memory as confirmed and calls notifyAuthorized with the
 * stored flag and the owner's service. Later clicks are ignored.
 */
package app.account3;

import android.content.DialogInterface;

import app.common.ValueHolder;

public final class ReloadTrueClickListener implements DialogInterface.OnClickListener {
  public final DeviceAuthorizer owner;
  public final ValueHolder holder;
  public final boolean reloadFlag;

  @Override
  public void onClick(DialogInterface dialog, int ix) {
    DeviceAuthorizer dialog0 = this.owner;
    ValueHolder holder0 = this.holder;
    boolean flag0 = this.reloadFlag;
    if (!((Boolean)holder0.value).booleanValue()) {
      holder0.value = Boolean.valueOf(true);
      // Calling cancel() also notifies any OnCancelListener on the dialog.
      dialog.cancel();
      dialog0.deviceInfo.setInternalMemoryConfirmed(true);
      // The owner's service is read when the click happens, so it reflects any change made after
      // this listener was created.
      dialog0.notifyAuthorized(flag0, dialog0.service);
    }
  }

  public ReloadTrueClickListener(DeviceAuthorizer dialog, ValueHolder holder, boolean flag) {
    this.owner = dialog;
    this.holder = holder;
    this.reloadFlag = flag;
  }
}
