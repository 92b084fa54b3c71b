/*
 * Cancel listener for the storage error dialog: on cancel it dismisses the dialog and finishes the
 * activity held by the error context.
 */
package app.click;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.NewspaperView;

public final class CancelDialogHandler implements DialogInterface.OnCancelListener {
    public final NewspaperView.StorageErrorContext owner;

    public CancelDialogHandler(NewspaperView.StorageErrorContext storageErrorContext) {
        this.owner = storageErrorContext;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        NewspaperView.StorageErrorContext storageErrorContext = this.owner;
        // The isFinishing check skips the dismiss and finish when the activity is already
        // finishing.
        if (!storageErrorContext.view.isFinishing()) {
            dialogInterface.dismiss();
            storageErrorContext.view.finish();
        }
    }
}
