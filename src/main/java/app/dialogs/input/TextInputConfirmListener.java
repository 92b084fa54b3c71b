/*
 * Dialog confirm handler that passes an EditText's current text to a consumer.
 */
package app.dialogs.input;

import android.content.DialogInterface;
import android.widget.EditText;

import io.reactivex.functions.Consumer;
import logging.Logger;

public final class TextInputConfirmListener implements DialogInterface.OnClickListener {
    public final Consumer consumer;
    public final EditText editText;

    public TextInputConfirmListener(Consumer consumer, EditText editText) {
        this.consumer = consumer;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Consumer consumer = this.consumer;
        EditText editText = this.editText;
        // The dialog closes before the consumer runs, so it closes even when the consumer throws;
        // any exception is logged and swallowed rather than raised from the click.
        dialogInterface.dismiss();
        try {
            consumer.accept(editText.getText().toString());
        } catch (Exception e) {
            Logger.log(e);
        }
    }
}
