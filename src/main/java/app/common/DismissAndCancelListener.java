/*
 * Once-only click listener: the first click that finds the shared flag false sets it, dismisses
 * the dialog and calls finishCallback(false); later clicks do nothing.
 */
package app.common;

import android.content.DialogInterface;

public final class DismissAndCancelListener implements DialogInterface.OnClickListener {

  public final OrderHelper owner;
  public final ValueHolder done;

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    if (!(Boolean) done.value) {
      done.value = Boolean.TRUE;
      dialogInterface.dismiss();
      owner.finishCallback(false);
    }
  }

  public DismissAndCancelListener(OrderHelper owner, ValueHolder done) {
    this.owner = owner;
    this.done = done;
  }
}
