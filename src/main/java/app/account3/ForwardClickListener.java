/*
 * Captures three strings when constructed. On a button press it cancels the dialog and passes the
 * strings, in their stored order, to authorizeWithCredentials on the owning DeviceAuthorizer.
 */
package app.account3;

import android.content.DialogInterface;

public final class ForwardClickListener implements DialogInterface.OnClickListener {
  public final DeviceAuthorizer owner;
  public final String valueOne;
  public final String valueTwo;
  public final String valueThree;

  @Override
  public void onClick(DialogInterface boxDialog, int i) {
    DeviceAuthorizer dialog0 = this.owner;
    String first = this.valueOne;
    String second = this.valueTwo;
    String third = this.valueThree;
    // Calling cancel() also notifies any OnCancelListener on the dialog before the credentials are
    // forwarded.
    boxDialog.cancel();
    dialog0.authorizeWithCredentials(first, second, third);
  }

  public ForwardClickListener(DeviceAuthorizer dialog, String valueOne, String valueTwo, String valueThree) {
    this.owner = dialog;
    this.valueOne = valueOne;
    this.valueTwo = valueTwo;
    this.valueThree = valueThree;
  }
}
