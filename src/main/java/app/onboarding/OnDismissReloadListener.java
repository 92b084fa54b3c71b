/*
 * Dismiss listener that disposes the owning StartupController; it is attached to the
 * unlimited-subscription eligibility error dialog.
 */
package app.onboarding;

import android.content.DialogInterface;

public final class OnDismissReloadListener implements DialogInterface.OnDismissListener {
	public final StartupController owner;

	public OnDismissReloadListener(StartupController owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.dispose();
	}
}
