/*
 * Handles a one-shot button press guarded by a Boolean in the holder. The first click sets the
 * flag, cancels the dialog, saves internal memory as not confirmed and calls notifyAuthorized with
 * the stored flag and the owner's service. Later clicks do nothing.
 */
package app.account3;

import android.content.DialogInterface;

import app.common.ValueHolder;

public final class ReloadFalseClickListener implements DialogInterface.OnClickListener {
  public final DeviceAuthorizer owner;
  public final ValueHolder holder;
  public final boolean forceFlag;

  @Override
  public void onClick(DialogInterface dialog, int paramInt) {
    DeviceAuthorizer dialog0 = this.owner;
    ValueHolder holder0 = this.holder;
    boolean flag0 = this.forceFlag;
    if (!((Boolean)holder0.value).booleanValue()) {
      holder0.value = Boolean.valueOf(true);
      // Calling cancel() also notifies any OnCancelListener on the dialog.
      dialog.cancel();
      dialog0.deviceInfo.setInternalMemoryConfirmed(false);
      // The service is read from the owner at click time, not at construction, so a service
      // assigned after the listener was built is used.
      dialog0.notifyAuthorized(flag0, dialog0.service);
    }
  }

  public ReloadFalseClickListener(DeviceAuthorizer dialog, ValueHolder holder, boolean flag) {
    this.owner = dialog;
    this.holder = holder;
    this.forceFlag = flag;
  }
}
