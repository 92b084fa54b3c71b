/*
 * Stateless click listener that only dismisses the dialog; the one shared INSTANCE can serve any
 * number of dialogs.
 */
package app.common;

import android.content.DialogInterface;

public final class CloseOnClickListener implements DialogInterface.OnClickListener {

  public static final CloseOnClickListener INSTANCE = new CloseOnClickListener();

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
  }
}
