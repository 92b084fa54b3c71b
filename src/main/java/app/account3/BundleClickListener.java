/*
 * Handles a dialog button press in two steps. It asks the owning DeviceAuthorizer's tracker to
 * open, passing the activity resolved from the owner's context, the stored extras and true. It
 * then dismisses the dialog.
 */
package app.account3;

import android.content.DialogInterface;
import android.os.Bundle;

import app.navigation.ActivityUtils;
public final class BundleClickListener implements DialogInterface.OnClickListener {
  public final Bundle extras;
  public final DeviceAuthorizer owner;

  @Override
  public void onClick(DialogInterface aboxDialog, int paramInt) {
    DeviceAuthorizer dialog0 = this.owner;
    Bundle bundle0 = this.extras;
    dialog0.tracker.open(ActivityUtils.getActivity(dialog0.context), bundle0, true);
    // Dismissal runs after open returns, so if open throws, the dialog stays up.
    aboxDialog.dismiss();
  }

  public BundleClickListener(DeviceAuthorizer dialog, Bundle bundle) {
    this.owner = dialog;
    this.extras = bundle;
  }
}
