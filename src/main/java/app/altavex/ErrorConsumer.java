/*
 * RxJava consumer with two unrelated jobs selected by kind. Kind 0 receives a failure from the
 * campaign fragment's promo-block load: it hides the progress view and, if the fragment is still
 * attached, shows a dialog chosen by network state. Any other kind reacts to item update events
 * for a PdfDocumentController, refreshing or starting a PDF load for that controller's item.
 */
package app.altavex;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.camdennews.android.R;

import app.common.NetworkUtils;

import app.events.ItemUpdatedEvent;

import app.pdf.PdfDocumentController;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public ErrorConsumer(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(final Object obj) {
        switch (this.kind) {
            case 0: {
                // The thrown value itself is ignored; only connectivity decides which dialog
                // appears.
                GiftedIssueCampaignFragment fragment = (GiftedIssueCampaignFragment) this.target;
                fragment.progressView.setVisibility(View.GONE);
                // When the fragment is detached, no dialog is built, because there would be no
                // activity to attach it to.
                if (fragment.getActivity() != null && fragment.isAdded()) {
                    // With no connection, the dialog offers Close and a settings button. Otherwise
                    // it offers Close and Contact us, and both of those finish the fragment.
                    if (!NetworkUtils.isConnected()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                        builder.setTitle(R.string.error_no_internet_connection);
                        builder.setMessage(R.string.error_no_internet_connection_description);
                        builder.setPositiveButton(R.string.close, new DialogCancelListener(fragment, 0));
                        builder.setNegativeButton(R.string.main_settings, new DialogWifiSettingsListener(fragment, 0));
                        builder.show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                        builder.setTitle(R.string.unexpected_error);
                        builder.setMessage(R.string.unexpected_error_description);
                        builder.setPositiveButton(R.string.close, new CancelDialogListener(fragment));
                        builder.setNegativeButton(R.string.contact_us, new ContactDialogListener(fragment));
                        builder.show();
                    }
                }
                return;
            }
            default: {
                PdfDocumentController controller = (PdfDocumentController) this.target;
                ItemUpdatedEvent event = (ItemUpdatedEvent) obj;
                // Status 128 with no error for this controller's item triggers update(true), but
                // only when the PDF is already downloaded. Events for other items are ignored.
                if (event.item.equals(controller.item) && event.status == 128 && event.error == null) {
                    if (controller.item.isPdfDownloaded()) {
                        controller.update(true);
                    }
                } else if (event.item.equals(controller.item) && event.status == -1) {
                    // Locking the queue keeps the checks and the load together. A load starts only
                    // when no task is active, the PDF is missing and the queue is empty; for
                    // example, status -1 with an empty queue and no active task starts one.
                    synchronized (controller.queue) {
                        if (controller.activeTask == null && !controller.item.isPdfDownloaded() && controller.queue.isEmpty()) {
                            controller.load(controller.item);
                        }
                    }
                }
                return;
            }
        }
    }
    
}
