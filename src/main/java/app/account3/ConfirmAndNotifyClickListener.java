/*
 * The ValueHolder acts as a one-shot Boolean guard. The first click sets it to true, dismisses the
 * dialog and reports with a null second argument. Every later click on this or any listener
 * sharing the holder does nothing.
 */
package app.account3;

import android.content.DialogInterface;

import app.analytics.FeedbackReporter;
import app.common.BaseDialog;
import app.common.ValueHolder;

/**
 * Confirms once and then reports through FeedbackReporter with the owner's activity.
 */
public final class ConfirmAndNotifyClickListener implements DialogInterface.OnClickListener {
  public final ValueHolder holder;
  public final DeviceAuthorizer owner;

  @Override
  public void onClick(DialogInterface boxDialog, int paramInt) {
    BaseDialog dialog0 = this.owner;
    ValueHolder holder0 = this.holder;
    // The holder must already contain a Boolean, because a null value throws NullPointerException
    // when it is unboxed here.
    if (!((Boolean)holder0.value).booleanValue()) {
      holder0.value = Boolean.valueOf(true);
      boxDialog.dismiss();
      FeedbackReporter.instance.report(dialog0.context, null);
    }
  }

  public ConfirmAndNotifyClickListener(DeviceAuthorizer dialog, ValueHolder holder) {
    this.owner = dialog;
    this.holder = holder;
  }
}
