/*
 * Dialog button handler switched on kind. Kind 0 checks that the StartupController is non-null and
 * dismisses the dialog, whose network-error dismiss listener then disposes it; other kinds cancel
 * the dialog and then the DeviceAuthorizer's request.
 */
package app.onboarding;

import android.content.DialogInterface;

import java.util.Objects;

import app.account3.DeviceAuthorizer;

public final class DialogActionClickListener implements DialogInterface.OnClickListener {
	public final Object target;
	public final int kind;

	public DialogActionClickListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (kind) {
			case 0:
				Objects.requireNonNull((StartupController) target);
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
