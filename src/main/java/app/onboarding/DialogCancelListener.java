/*
 * Cancel handler switched on kind. Kind 0 disposes the StartupController when the dialog is
 * cancelled; other kinds clear the GiftViewHolder's progressDialog reference.
 */
package app.onboarding;

import android.content.DialogInterface;

import app.feed.adapter.GiftViewHolder;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
	public final Object target;
	public final int kind;

	public DialogCancelListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		switch (kind) {
			case 0:
				((StartupController) target).dispose();
				break;
			default:
				((GiftViewHolder) target).progressDialog = null;
				break;
		}
	}
}
