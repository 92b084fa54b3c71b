package app.click;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.NewspaperView;

/**
 * Shared dialog button listener that only cancels the dialog, so any cancel listener still runs.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {

    public static final CancelClickListener CANCEL_CLICK_LISTENER = new CancelClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String str = NewspaperView.pendingArticleId;
        dialogInterface.cancel();
    }
}
