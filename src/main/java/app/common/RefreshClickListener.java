/*
 * Click listener that finishes the OrderHelper with true, without dismissing the dialog itself.
 */
package app.common;

import android.content.DialogInterface;

public final class RefreshClickListener implements DialogInterface.OnClickListener {

  public final OrderHelper owner;

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    owner.finishCallback(true);
  }

  public RefreshClickListener(OrderHelper owner) {
    this.owner = owner;
  }
}
