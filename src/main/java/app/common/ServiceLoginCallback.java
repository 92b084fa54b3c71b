/*
 * Login callback for an OrderHelper flow. An error shows a message dialog, but only while the
 * activity is alive. Both a successful authorization and a closed login clear the pending request
 * and reload issues.
 */
package app.common;

import android.content.Context;
import android.text.TextUtils;

import app.auth.SignInProvider;
import app.ads2.ActiveServiceHolder;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.MessageDialogFactory;
import com.evsanor.pressreader.android.core.Service;

public final class ServiceLoginCallback implements SignInProvider.LoginCallback {

  public final OrderHelper owner;
  public final String serviceId;

  @Override
  public final void onError(String message) {
    if (!owner.activity.isFinishing()) {
      MessageDialogFactory messageFactory = owner.coreComponent;
      Context context = owner.activity;
      // A null or empty message falls back to the generic authorization error text.
      messageFactory.create(context, context.getString(R.string.error_dialog_title),
          TextUtils.isEmpty(message) ? owner.activity.getString(R.string.error_user_authorization) : message).show();
    }
  }

  @Override
  public final void onAuthorized(String result, boolean changed) {
    Service service = ActiveServiceHolder.getActiveService();
    // The connection is tracked only when an active service exists, but issues reload either way.
    if (service != null) {
      owner.orderService.trackServiceConnected(serviceId, service);
    }
    owner.state.pendingRequest = null;
    owner.loadIssues();
  }

  @Override
  public final void onClosed() {
    owner.state.pendingRequest = null;
    owner.loadIssues();
  }

  public ServiceLoginCallback(OrderHelper owner, String serviceId) {
    this.owner = owner;
    this.serviceId = serviceId;
  }
}
