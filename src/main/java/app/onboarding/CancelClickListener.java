/*
 * Dialog button handler whose action is chosen by kind. Kind 0 disposes a StartupController and
 * dismisses the dialog; any other kind cancels the dialog and then cancels the DeviceAuthorizer's
 * request.
 */
package app.onboarding;

import android.content.DialogInterface;

import java.util.Objects;

import app.account3.DeviceAuthorizer;

public final class CancelClickListener implements DialogInterface.OnClickListener {
	public final Object target;
	public final int kind;

	public CancelClickListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (kind) {
			case 0:
				((StartupController) target).dispose();
				dialog.dismiss();
				break;
			default:
				DeviceAuthorizer authController = (DeviceAuthorizer) target;
				Objects.requireNonNull(authController);
				dialog.cancel();
				authController.cancelRequest();
				break;
		}
	}
}
