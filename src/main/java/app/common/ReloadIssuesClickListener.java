/*
 * Click listener that dismisses the dialog and passes the stored issues response to the
 * OrderHelper's buy confirmation; it has no once-only flag, so every click repeats both steps.
 */
package app.common;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

public final class ReloadIssuesClickListener implements DialogInterface.OnClickListener {

  public final OrderHelper owner;
  public final GetIssuesResponse issues;

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
    owner.showBuyConfirm(issues);
  }

  public ReloadIssuesClickListener(OrderHelper owner, GetIssuesResponse issues) {
    this.owner = owner;
    this.issues = issues;
  }
}
