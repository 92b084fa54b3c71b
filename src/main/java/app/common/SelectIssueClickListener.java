/*
 * Once-only click listener. The first click that finds the shared flag false dismisses the dialog
 * and finishes the OrderHelper with false. It then passes the stored response to the onSuccess
 * method of the helper's response listener, if one is set.
 */
package app.common;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

public final class SelectIssueClickListener implements DialogInterface.OnClickListener {

  public final OrderHelper owner;
  public final ValueHolder done;
  public final GetIssuesResponse issue;

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    if (!(Boolean) done.value) {
      done.value = Boolean.TRUE;
      dialogInterface.dismiss();
      // The response listener is notified only after finishCallback has returned.
      owner.finishCallback(false);
      OrderHelper.OrderCallback listener = owner.responseListener;
      if (listener != null) {
        listener.onSuccess(issue);
      }
    }
  }

  public SelectIssueClickListener(OrderHelper owner, ValueHolder done, GetIssuesResponse issue) {
    this.owner = owner;
    this.done = done;
    this.issue = issue;
  }
}
