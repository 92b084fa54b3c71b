/*
 * Click listener for viewer dialog buttons, with two shared instances that differ only in action
 * code.
 */
package app.localstore;

import android.content.DialogInterface;

public final class ViewerDismissListener implements DialogInterface.OnClickListener {

  public final int action;

  public ViewerDismissListener(int action) {
    this.action = action;
  }

  public static final ViewerDismissListener viewerDismiss = new ViewerDismissListener(0);
  public static final ViewerDismissListener defaultDismiss = new ViewerDismissListener(1);

  // Both variants only close the dialog
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The pressed button is ignored, so either instance gives the same result.
    switch (action) {
      case 0:
        dialog.dismiss();
        break;
      default:
        dialog.dismiss();
        break;
    }
  }
}
