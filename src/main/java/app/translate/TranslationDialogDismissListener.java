/*
 * Registered by showTranslationDialog. Once the picker's CompositeDisposable is disposed, any
 * subscription added to it later is disposed immediately, so the picker cannot run new requests.
 */
package app.translate;

import android.content.DialogInterface;

// Disposes the picker's pending requests once the dialog closes.
public final class TranslationDialogDismissListener implements DialogInterface.OnDismissListener {
    public final TranslationLanguagePicker picker;

    public TranslationDialogDismissListener(TranslationLanguagePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        picker.disposables.dispose();
    }
}
