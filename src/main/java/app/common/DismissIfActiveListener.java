/*
 * Click listener that dismisses the dialog once and marks the shared flag, but only while the
 * owner's activity is not finishing; otherwise the flag stays false.
 */
package app.common;

import android.content.DialogInterface;

public final class DismissIfActiveListener implements DialogInterface.OnClickListener {

  public final OrderHelper owner;
  public final ValueHolder done;

  public DismissIfActiveListener(OrderHelper owner, ValueHolder done) {
    this.owner = owner;
    this.done = done;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    if (!(Boolean) done.value && !owner.activity.isFinishing()) {
      done.value = Boolean.TRUE;
      dialogInterface.dismiss();
    }
  }
}
