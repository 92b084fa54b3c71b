/*
 * Once-only click listener that dismisses the dialog and asks the OrderHelper to load issues
 * again; later clicks that share the flag do nothing, and isOrdering is left unchanged.
 */
package app.common;

import android.content.DialogInterface;

public final class RetryOnClickListener implements DialogInterface.OnClickListener {

  public final OrderHelper owner;
  public final ValueHolder done;

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    if (!(Boolean) done.value) {
      done.value = Boolean.TRUE;
      dialogInterface.dismiss();
      owner.loadIssues();
    }
  }

  public RetryOnClickListener(OrderHelper owner, ValueHolder done) {
    this.owner = owner;
    this.done = done;
  }
}
