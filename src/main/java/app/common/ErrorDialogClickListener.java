package app.common;

import android.content.DialogInterface;

/**
 * OK on an order notice that ends the order: closes the dialog while the activity is not finishing
 * and ends the order flow with false.
 */
public final class ErrorDialogClickListener implements DialogInterface.OnClickListener {
  public final OrderHelper owner;
  public final int kind;

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    if (!owner.activity.isFinishing()) {
      dialogInterface.dismiss();
      owner.isOrdering = false;
      owner.finishCallback(false);
    }
  }

  public ErrorDialogClickListener(OrderHelper owner, int kind) {
    this.owner = owner;
    this.kind = kind;
  }
}
