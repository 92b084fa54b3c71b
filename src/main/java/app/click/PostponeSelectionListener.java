/*
 * Menu-item listener that closes the popup menu and opens a single-choice dialog for the
 * postpone-sleep setting. The choices and the checked index come from the app state. A pick goes
 * to PostponeDialogListener with the owning activity, and cancel only dismisses the dialog.
 */
package app.click;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.camdennews.android.R;

import app.menu.MenuItem2;
import app.di4.AppContainer;
import app.ui.overlay.MenuPopup;

public final class PostponeSelectionListener implements MenuItem2.PositionListener {

    public final BaseReaderActivity owner;

    public final MenuPopup dialog;

    public PostponeSelectionListener(BaseReaderActivity owner, MenuPopup dialog) {

        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onItemSelected(int i) {

        BaseReaderActivity owner = this.owner;
        final MenuPopup dialog = this.dialog;

        // The popup is closed before the dialog is built, so the two never show together.
        dialog.dismiss();

        final AlertDialog.Builder builder = new AlertDialog.Builder(owner,
                R.style.Theme_Pressreader_Info_Dialog_Alert);

        builder.setTitle(R.string.postpone_sleep);
        builder.setSingleChoiceItems(
                AppContainer.current().getAppState().getPostponeItemsRes(),
                AppContainer.current().getAppState().getPostponeIndex(),
                new PostponeDialogListener(owner, 0x0));
        builder.setNegativeButton(R.string.btn_cancel, DismissClickListener.clearDismiss);
        builder.create().show();
    }
}
