/*
 * Handles a TrialEligibility result for a StartupController and decides which dialog, if any, to
 * show. It finds the first subscription that has a promo campaign. If one exists and the response
 * says eligible, it shows a confirmation dialog unless the result is already confirmed. Otherwise
 * it refreshes services, shows one of two error dialogs depending on the unlimited flag, and posts
 * TrialStatusChanged. Both error dialogs dispose the controller on dismiss.
 */
package app.onboarding;

import android.util.SparseArray;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.registration.PromoCampaign;
import com.evsanor.pressreader.android.registration.Subscription;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.account2.AccountActionClickListener;

import app.bus.EventBus;

import app.di4.AppContainer;

import app.events.TrialStatusChanged;

import app.trial.TrialEligibility;
import app.util.TemplateFormatter;
import io.reactivex.functions.Consumer;

public final class TrialEligibilityConsumer implements Consumer {
	public final StartupController owner;
	public final boolean confirmed;

	public TrialEligibilityConsumer(StartupController owner, boolean confirmed) {
		this.owner = owner;
		this.confirmed = confirmed;
	}

	@Override
	public void accept(Object o) {
		StartupController controller = owner;
		boolean confirmed = this.confirmed;
		TrialEligibility result = (TrialEligibility) o;
		Objects.requireNonNull(controller);
		SparseArray products = (SparseArray) result.first;
		TrialEligibilityResponse response = (TrialEligibilityResponse) result.response;
		List subscriptions = (List) result.subscriptions;
		Iterator iterator = subscriptions.iterator();
		Subscription subscription = null;
		// The loop stops at the first match, so with several promo subscriptions only the earliest
		// in the list is offered; no match leaves subscription null.
		while (true) {
			if (iterator.hasNext()) {
				Subscription next = (Subscription) iterator.next();
				if (next.promoCampaign != null) {
					subscription = next;
					break;
				}
			} else {
				break;
			}
		}
		// Eligibility needs both a promo subscription and response.eligible; if either is missing,
		// the flow goes to the error path.
		boolean eligible = subscription != null && response.eligible;
		if (eligible) {
			// An already confirmed result returns without showing a dialog, posting an event or
			// refreshing.
			if (!confirmed) {
				itemTrialEligibilityConfirm((TrialEligibilityResponse) result.response, controller, subscription);
				return;
			}
			return;
		}
		itemTrialEligibilityError((Boolean) result.unlimited, controller, subscription, subscriptions);
		// TrialStatusChanged is posted only on the error path, after the dialog is shown.
		EventBus.instance.post(new TrialStatusChanged());
	}

	private void itemTrialEligibilityError(Boolean bool, StartupController controller, Subscription subscription, List list) {
		if (subscription == null) {
			// Looks for an active subscription; the result is not used
			Iterator iterator = list.iterator();
			while (iterator.hasNext() && !((Subscription) iterator.next()).active) {}
		}
		AppContainer.current().getServiceManager().refresh();
		// result.unlimited picks the dialog: true shows a single start-exploring button, and false
		// asks yes or no.
		if (bool) {
			AlertDialog.Builder builder = new AlertDialog.Builder(controller.createThemedContext());
			builder.setTitle(R.string.trial_error_eligibility_title);
			builder.setMessage(R.string.trial_error_eligibility_unlimited);
			builder.setNegativeButton(R.string.trial_error_eligibility_unlimited_start_exploring, new AccountActionClickListener(controller, 1));
			builder.setOnDismissListener(new OnDismissReloadListener(controller));
			builder.show();
		} else {
			AlertDialog.Builder builder2 = new AlertDialog.Builder(controller.createThemedContext());
			builder2.setTitle(R.string.trial_error_eligibility_title);
			builder2.setMessage(R.string.trial_error_eligibility);
			builder2.setPositiveButton(R.string.btn_yes, new MultiDialogClickListener(controller, 0));
			builder2.setNegativeButton(R.string.btn_no, new DismissClickListener(controller));
			builder2.setOnDismissListener(new OnDismissRefreshListener(controller));
			builder2.show();
		}
	}

	private void itemTrialEligibilityConfirm(TrialEligibilityResponse eligibilityResponse, StartupController controller, Subscription subscription) {
		// The template's {price}, {duration} and {start_date} placeholders are filled from the
		// subscription.
		String trialDialogMessage = controller.activity.getString(R.string.pressreader_7day_trial_2018_ConfirmationBody);
		PromoCampaign promoCampaign = subscription.promoCampaign;
		HashMap<String, String> map = new HashMap<>();
		map.put("{price}", subscription.price);
		// From accept, promoCampaign is always non-null here, because only a subscription found by
		// that test reaches this method; the else branch fills the placeholders with blanks.
		if (promoCampaign != null) {
			Calendar instance = Calendar.getInstance();
			// Field 5 is Calendar.DATE, so this adds duration days: a duration of 7 gives a
			// start_date seven days from now, formatted as d MMM yyyy.
			instance.add(5, promoCampaign.duration);
			map.put("{duration}", String.valueOf(promoCampaign.duration));
			map.put("{start_date}", new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(instance.getTime()));
		} else {
			map.put("{duration}", "");
			map.put("{start_date}", "");
		}
		trialDialogMessage = TemplateFormatter.format(trialDialogMessage, map);

		AlertDialog.Builder builder = new AlertDialog.Builder(controller.createThemedContext(), R.style.Theme_Pressreader_Info_Dialog_Alert);
		builder.setTitle(R.string.pressreader_7day_trial_2018_ConfirmationTitle);
		builder.setMessage(trialDialogMessage);
		builder.setPositiveButton(R.string.pressreader_7day_trial_2018_ConfirmationOK, new ConfirmTrialClickListener(controller, subscription, eligibilityResponse));
		// The Cancel button and a back or outside cancel both dispose the controller, through
		// CancelClickListener kind 0 and DialogCancelListener kind 0.
		builder.setNegativeButton(R.string.pressreader_7day_trial_2018_ConfirmationCancel, new CancelClickListener(controller, 0));
		builder.setOnCancelListener(new DialogCancelListener(controller, 0));
		builder.show();
	}
}
