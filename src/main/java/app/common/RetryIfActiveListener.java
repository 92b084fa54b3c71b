/*
 * Once-only click listener that, while the activity is still alive, dismisses the dialog, clears
 * the helper's isOrdering flag and finishes the helper with false.
 */
package app.common;

import android.content.DialogInterface;

public final class RetryIfActiveListener implements DialogInterface.OnClickListener {

  public final OrderHelper owner;
  public final ValueHolder done;

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    if (!(Boolean) done.value) {
      done.value = Boolean.TRUE;
      // The flag is set before this check, so a click made while the activity is finishing uses up
      // the single action and does nothing.
      if (!owner.activity.isFinishing()) {
        dialogInterface.dismiss();
        owner.isOrdering = false;
        owner.finishCallback(false);
      }
    }
  }

  public RetryIfActiveListener(OrderHelper owner, ValueHolder done) {
    this.owner = owner;
    this.done = done;
  }
}
