/*
 * Handles a button press by dismissing the dialog and nothing else. It holds no state, so every
 * caller shares the single INSTANCE.
 */
package app.account3;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
  public static final DismissClickListener INSTANCE;

  static {
    INSTANCE = new DismissClickListener();
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
