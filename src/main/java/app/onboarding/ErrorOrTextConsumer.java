/*
 * Consumer with two cases chosen by kind. Kind 0 receives a Throwable and shows a network-error
 * dialog for a StartupController. Any other kind receives share text for a GiftViewHolder, hides
 * its progress, opens sharing from the item's activity and logs the campaign title.
 */
package app.onboarding;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.camdennews.android.R;

import analytics.EventTracker;

import app.di4.AppContainer;

import app.feed.adapter.GiftViewHolder;

import app.handlers.ShareHelper;

import app.navigation.ActivityUtils;
import io.reactivex.functions.Consumer;

// StartupController, GiftViewHolder
public final class ErrorOrTextConsumer implements Consumer {
	public final Object target;
	public final int kind;

	public ErrorOrTextConsumer(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void accept(Object t) {
		switch (kind) {
			case 0: {
				StartupController controller = (StartupController) target;
				Throwable throwable = (Throwable) t;
				// The throwable is not inspected, so every error gets the same network message.
				AlertDialog.Builder builder = new AlertDialog.Builder(controller.createThemedContext());
				builder.setTitle(R.string.error_dialog_title);
				builder.setMessage(R.string.error_network_error);
				builder.setNegativeButton(R.string.btn_cancel, new DialogActionClickListener(controller, 0));
				NetworkErrorDismissListener networkErrorDismissListener = new NetworkErrorDismissListener(controller);
				// Disposal is tied to dismiss, so it runs for Cancel and for any other way the
				// dialog closes.
				builder.setOnDismissListener(networkErrorDismissListener);
				builder.show();
				break;
			}
			default: {
				GiftViewHolder viewHolder = (GiftViewHolder) target;
				String str = (String) t;
				// The progress is dismissed before sharing, and the campaign title is logged after
				// the share is started.
				viewHolder.dismissProgress();
				ShareHelper.shareRawText(ActivityUtils.getActivity(viewHolder.itemView.getContext()), str);
				AppContainer.current().crashReporter.logEvent(EventTracker.ContentType.Campaign, viewHolder.campaign.title);
				break;
			}
		}
	}
}
