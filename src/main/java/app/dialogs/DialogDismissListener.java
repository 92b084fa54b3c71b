/*
 * Shared click listeners for dialog buttons, kept as three static instances told apart only by
 * their action code.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {

  public final int action;

  public DialogDismissListener(int action) {
    this.action = action;
  }

  public static final DialogDismissListener toolbarDismiss = new DialogDismissListener(0);
  public static final DialogDismissListener commentsDismiss = new DialogDismissListener(1);
  public static final DialogDismissListener defaultDismiss = new DialogDismissListener(2);

  // Every variant only closes the dialog
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Neither the action code nor the pressed button changes the outcome, so the three constants
    // are interchangeable.
    switch (action) {
      case 0:
        dialog.dismiss();
        break;
      case 1:
        dialog.dismiss();
        break;
      default:
        dialog.dismiss();
        break;
    }
  }
}
