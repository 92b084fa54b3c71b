/*
 * Click listener whose behaviour depends on which constructor ran: the OrderHelper form sets
 * action 0 and the Activity form sets action 1. Both act only on the first click that finds the
 * shared flag false.
 */
package app.common;

import android.app.Activity;
import android.content.DialogInterface;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

  public final int action;
  public final Object owner;
  public final ValueHolder flag;

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    switch (action) {
      case 0: {
        OrderHelper helper = (OrderHelper) owner;
        ValueHolder flag = this.flag;
        // Unlike action 0 in ClickHandler, this branch finishes the order without checking whether
        // the activity is finishing.
        if (!(Boolean) flag.value) {
          flag.value = Boolean.TRUE;
          dialogInterface.dismiss();
          helper.isOrdering = false;
          helper.finishCallback(false);
        }
        return;
      }
      default: {
        ValueHolder flag = this.flag;
        Activity activity = (Activity) owner;
        if (!(Boolean) flag.value) {
          flag.value = Boolean.TRUE;
          // The flag is set even when the activity is finishing, so later clicks will not try to
          // dismiss either.
          if (!activity.isFinishing()) {
            dialogInterface.dismiss();
          }
        }
        return;
      }
    }
  }

  public DialogClickHandler(OrderHelper owner, ValueHolder flag) {
    action = 0;
    this.owner = owner;
    this.flag = flag;
  }

  public DialogClickHandler(ValueHolder flag, Activity owner) {
    action = 1;
    this.flag = flag;
    this.owner = owner;
  }
}
