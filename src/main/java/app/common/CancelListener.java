/*
 * Dialog cancel listener that reports the cancellation to its OrderHelper by calling
 * finishCallback with true.
 */
package app.common;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {

  public final OrderHelper owner;

  public CancelListener(OrderHelper owner) {
    this.owner = owner;
  }

  @Override
  public final void onCancel(DialogInterface dialogInterface) {
    owner.finishCallback(true);
  }
}
