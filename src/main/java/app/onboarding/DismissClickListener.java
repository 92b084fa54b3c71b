/*
 * Button handler that requires a non-null StartupController and dismisses the dialog; the dialog's
 * dismiss listener then disposes the controller.
 */
package app.onboarding;

import android.content.DialogInterface;

import java.util.Objects;

public final class DismissClickListener implements DialogInterface.OnClickListener {
	public final StartupController owner;

	public DismissClickListener(StartupController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Objects.requireNonNull(owner);
		dialog.dismiss();
	}
}
