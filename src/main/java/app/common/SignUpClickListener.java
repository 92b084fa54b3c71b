package app.common;

import android.content.DialogInterface;
import android.os.Bundle;

import app.navigation.ActivityUtils;
import com.evsanor.pressreader.android.core.GetIssuesResponse;

/**
 * Once only. Leaves the order dialog for the authorization screen, where a new account is made; the
 * order carries on afterwards (processAfterSignIn), with the same get-issues answer.
 */
public final class SignUpClickListener implements DialogInterface.OnClickListener {
  public final OrderHelper owner;
  public final ValueHolder done;
  public final GetIssuesResponse response;

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    if (!(Boolean) done.value) {
      done.value = Boolean.TRUE;
      dialogInterface.dismiss();
      owner.isOrdering = false;
      owner.processAfterSignIn = true;
      Bundle args = new Bundle();
      args.putParcelable("get_issues_result", response);
      args.putBoolean("requestForResult", true);
      owner.navigator.showAuthorization(ActivityUtils.getRouterFragment(owner.activity), args, 0);
    }
  }

  public SignUpClickListener(OrderHelper owner, ValueHolder done, GetIssuesResponse response) {
    this.owner = owner;
    this.done = done;
    this.response = response;
  }
}
