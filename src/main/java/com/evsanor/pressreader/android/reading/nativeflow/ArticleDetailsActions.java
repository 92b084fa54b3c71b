/*
 * Answers the autotranslate dialog for an article view. Closing goes to the view's listener, and a
 * header tap opens subscriptions through the app container's client.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import autotranslate.AutotranslateDialog;

import app.di4.AppContainer;

import app.navigation.ActivityUtils;
public final class ArticleDetailsActions implements AutotranslateDialog.Listener {
    public final ArticleDetailsView articleView;

    public ArticleDetailsActions(ArticleDetailsView articleView) {
        this.articleView = articleView;
    }

    @Override
    public void onCloseRequested() {
        articleView.listener.onClose();
    }

    @Override
    public void onHeaderClick() {
        ActivityUtils billingClient = AppContainer.current().getBillingClient();
        // The activity is found from the view's context.
        billingClient.openSubscriptions(ActivityUtils.getActivity(articleView.getContext()));
    }
}
