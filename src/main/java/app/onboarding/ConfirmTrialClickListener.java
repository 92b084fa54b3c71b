/*
 * Positive-button handler for the trial confirmation dialog built in TrialEligibilityConsumer. On
 * click it requires a non-null owner, dismisses the dialog and reads the promo code from the
 * eligibility response captured at construction.
 */
package app.onboarding;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.Objects;

public final class ConfirmTrialClickListener implements DialogInterface.OnClickListener {
	public final StartupController owner;
	public final TrialEligibilityResponse response;

	public ConfirmTrialClickListener(StartupController owner, Subscription subscription, TrialEligibilityResponse eligibilityResponse) {
		this.owner = owner;
		this.response = eligibilityResponse;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		StartupController controller = owner;
		TrialEligibilityResponse response = this.response;
		Objects.requireNonNull(controller);
		dialog.dismiss();
		String str = response.promoCode;
	}
}
