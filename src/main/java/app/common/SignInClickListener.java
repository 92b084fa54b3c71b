package app.common;

import android.content.DialogInterface;
import android.os.Bundle;

import app.navigation.ActivityUtils;
import com.evsanor.pressreader.android.core.GetIssuesResponse;

/**
 * Once only. Leaves the order dialog for the sign-in screen; the order carries on after the sign-in
 * (processAfterSignIn), with the same get-issues answer.
 */
public final class SignInClickListener implements DialogInterface.OnClickListener {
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
      owner.navigator.openSignIn(ActivityUtils.getRouterFragment(owner.activity), args, true);
    }
  }

  public SignInClickListener(OrderHelper owner, ValueHolder done, GetIssuesResponse response) {
    this.owner = owner;
    this.done = done;
    this.response = response;
  }
}
