/*
 * Stateless click listener that only dismisses the dialog; the one shared INSTANCE can serve any
 * number of dialogs.
 */
package app.common;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {

  public static final DismissOnClickListener INSTANCE = new DismissOnClickListener();

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
  }
}
