package app.comments.listeners;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

// Listener for resetting dialog reference after dialog was closed ("canceled") by user.

public final class ClearDialogReferenceListener implements DialogInterface.OnCancelListener {
    public final BaseCommentsThreadView threadView;

    public ClearDialogReferenceListener(BaseCommentsThreadView threadView) {
        this.threadView = threadView;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {

        // Dropping the reference stops later code from reusing or dismissing a dialog already
        // cancelled by the user.
        threadView.progressDialog = null;
    }
}
