/*
 * The static block creates two shared instances with kinds 0 and 1. Callers reuse these as click
 * handlers rather than constructing new listeners.
 */
package app.account3;

import android.content.DialogInterface;


/**
 * Both kinds only dismiss the dialog.
 */
public final class DismissActionListener implements DialogInterface.OnClickListener {
  public static final DismissActionListener dismissAndSettings;
  public static final DismissActionListener dismissOnly;
  public final int kind;

  static {
    dismissOnly = new DismissActionListener(0);
    dismissAndSettings = new DismissActionListener(1);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Any kind other than 0 takes the default branch. That is the path used by dismissAndSettings,
    // which has kind 1.
    switch (this.kind) {
      default: {
        dialog.dismiss();
      } break;
      case 0: {
        dialog.dismiss();
      } break;
    }
  }

  public DismissActionListener(int value) {
    this.kind = value;
  }
}
