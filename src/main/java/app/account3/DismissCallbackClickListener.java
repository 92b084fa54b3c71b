/*
 * Handles a button press by dismissing the dialog and then calling the owner's failure listener if
 * one is registered. A cancelled dialog goes through the same steps in CancelDismissListener.
 */
package app.account3;

import android.content.DialogInterface;

import app.common.BaseDialog;

public final class DismissCallbackClickListener implements DialogInterface.OnClickListener {
  public final DeviceAuthorizer owner;

  @Override
  public void onClick(DialogInterface boxDialog, int ix) {
    BaseDialog dialog0 = this.owner;
    boxDialog.dismiss();
    BaseDialog.FailureListener listener0 = dialog0.failureListener;
    // With no failure listener set, the click only closes the dialog.
    if (listener0 != null) {
      listener0.onFailure();
    }
  }

  public DismissCallbackClickListener(DeviceAuthorizer dialog) {
    this.owner = dialog;
  }
}
