/*
 * Dismiss listener that disposes the owning StartupController; TrialEligibilityConsumer attaches
 * it to the yes/no eligibility error dialog.
 */
package app.onboarding;

import android.content.DialogInterface;

public final class OnDismissRefreshListener implements DialogInterface.OnDismissListener {
	public final StartupController owner;

	public OnDismissRefreshListener(StartupController owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.dispose();
	}
}
