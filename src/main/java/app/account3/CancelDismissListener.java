/*
 * Handles a cancelled DeviceAuthorizer dialog. It dismisses the dialog and then notifies the
 * owner's failure listener, if one is set.
 */
package app.account3;

import android.content.DialogInterface;

import app.common.BaseDialog;

public final class CancelDismissListener implements DialogInterface.OnCancelListener {
  public final DeviceAuthorizer owner;

  @Override
  public void onCancel(DialogInterface boxDialog) {
    BaseDialog dialog0 = this.owner;
    boxDialog.dismiss();
    BaseDialog.FailureListener listener0 = dialog0.failureListener;
    // With no failure listener set, cancelling only closes the dialog.
    if (listener0 != null) {
      listener0.onFailure();
    }
  }

  public CancelDismissListener(DeviceAuthorizer dialog) {
    this.owner = dialog;
  }
}
