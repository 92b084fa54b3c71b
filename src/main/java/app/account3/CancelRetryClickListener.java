/*
 * Handles a button press by cancelling the dialog and then calling cancelRequest on the owning
 * DeviceAuthorizer.
 */
package app.account3;

import android.content.DialogInterface;

public final class CancelRetryClickListener implements DialogInterface.OnClickListener {
  public final DeviceAuthorizer owner;

  @Override
  public void onClick(DialogInterface dialog, int ix) {
    DeviceAuthorizer dialog0 = this.owner;
    // Calling cancel() also notifies any OnCancelListener registered on the dialog.
    dialog.cancel();
    dialog0.cancelRequest();
  }

  public CancelRetryClickListener(DeviceAuthorizer dialog) {
    this.owner = dialog;
  }
}
