/*
 * Runnable whose kind picks the work. Kind 0 shows a storage-unavailable error dialog on the
 * NewspaperView, built once and reused on later runs. Any other kind posts the payload list as a
 * successful resource to the download list updates.
 */
package app.click;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import app.common.Resource;
import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import downloads.DownloadListUpdates;

import java.util.List;

public final class SwitchTask implements Runnable {
    public final int kind;
    public final Object payload;

    @Override
    public final void run() {
        List list;
        switch (this.kind) {
            case 0:
                NewspaperView.StorageErrorContext storageErrorContext = (NewspaperView.StorageErrorContext) this.payload;
                NewspaperView newspaperView = storageErrorContext.view;
                Dialog loadingDialog = newspaperView.loadingDialog;
                // The dialog is built only on the first run and stored in loadingDialog; later
                // runs show the stored dialog again.
                if (loadingDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(newspaperView);
                    builder.setTitle(R.string.error_dialog_title);
                    builder.setMessage(R.string.error_storage_not_available);
                    // Because the dialog can be cancelled, a cancel runs CancelDialogHandler,
                    // which finishes the activity.
                    builder.setCancelable(true);
                    builder.setOnCancelListener(new CancelDialogHandler(storageErrorContext));
                    newspaperView.loadingDialog = builder.show();
                    return;
                }
                loadingDialog.show();
                return;
            default:
                list = (List) this.payload;
                // The list is wrapped in Resource.Success with false as its second argument.
                DownloadListUpdates.updates.post(new Resource.Success<>(list, false));
                return;
        }
    }

    public SwitchTask(Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }
}
