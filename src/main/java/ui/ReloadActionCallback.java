/*
 * Answers a confirmation dialog. Cancelling does nothing, while accepting launches the current app
 * container's billing client against the activity that hosts the fragment.
 */
package ui;

import app.di4.AppContainer;
import app.common.ConfirmDialog;
import app.navigation.ActivityUtils;
public final class ReloadActionCallback implements ConfirmDialog.Listener {
   public final ArticleFlowFragment fragment;

   public ReloadActionCallback(ArticleFlowFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onCancel() {
   }

   @Override
   public final void onAccept() {
      AppContainer.current().getBillingClient().launch(ActivityUtils.getActivity(this.fragment.getContext()));
   }
}
