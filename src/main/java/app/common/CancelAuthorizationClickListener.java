package app.common;

import android.content.DialogInterface;

/**
 * Cancel on an order dialog. Acts on the first click only (the flag is shared with the dialog's
 * other buttons): closes the dialog and ends the order flow with false.
 */
public final class CancelAuthorizationClickListener implements DialogInterface.OnClickListener {
  public final OrderHelper owner;
  public final ValueHolder done;
  public final int kind;

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    if (!(Boolean) done.value) {
      done.value = Boolean.TRUE;
      dialogInterface.dismiss();
      owner.isOrdering = false;
      owner.finishCallback(false);
    }
  }

  public CancelAuthorizationClickListener(OrderHelper owner, ValueHolder done, int kind) {
    this.owner = owner;
    this.done = done;
    this.kind = kind;
  }
}
