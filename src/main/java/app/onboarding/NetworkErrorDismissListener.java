/*
 * Disposes the owning StartupController whenever the network-error dialog it is attached to is
 * dismissed, by any button or by cancel.
 */
package app.onboarding;

import android.content.DialogInterface;

public final class NetworkErrorDismissListener implements DialogInterface.OnDismissListener {
	public final StartupController owner;

	public NetworkErrorDismissListener(StartupController owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.dispose();
	}
}
