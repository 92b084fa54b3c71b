/*
 * Consumer whose kind picks one of two jobs. For kind 0 it makes a comments thread view reload its
 * thread against the service that is current when the call runs. For any other kind it treats the
 * value as a failure for a gift item, closing that item's progress and showing an error dialog.
 */
package app.comments.listeners;

import android.app.Activity;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.di4.AppContainer;
import app.feed.adapter.GiftViewHolder;

import app.navigation.ActivityUtils;
import io.reactivex.functions.Consumer;

public final class ReloadCommentsCallback implements Consumer {
    public final int kind;
    public final Object obj;

    public ReloadCommentsCallback(Object pl, int k) {
        kind = k;
        obj = pl;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0:
                BaseCommentsThreadView v = (BaseCommentsThreadView) obj;
                // The current service is fetched on every call and set on both the view and its
                // thread before loadThread, so the load and later thread calls use the same
                // service.
                Service service = AppContainer.current().getServiceManager().getCurrentService();
                v.service = service;
                v.commentsThread.service = service;
                v.loadThread(service, v.article, v.articleId);
                break;
            default:
                GiftViewHolder gvh = (GiftViewHolder) obj;
                Throwable t = (Throwable) o;
                gvh.dismissProgress();
                Activity activity = ActivityUtils.getActivity(gvh.itemView.getContext());
                // No dialog appears when the item's context yields no activity. A null message
                // becomes an empty string.
                if (activity != null) {
                    String errorMessage = t.getMessage();
                    if (errorMessage == null) {
                        errorMessage = "";
                    }
                    AppContainer.current().dialogFactory().createErrorDialog(activity,
                            AppContainer.current().appContext.getString(R.string.error_dialog_title),
                            errorMessage).show();
                }

                break;
        }
    }
}
