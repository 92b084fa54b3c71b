/*
 * Asks for confirmation before deleting the selected library items. The yes button hands the
 * selection model to DialogClickHandler, and the no button only dismisses the dialog.
 */
package app.dialogs

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.handlers.DialogClickHandler
import app.common.DismissClickListener
import app.library.LibrarySelectionModel
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView

internal class DeleteConfirmClickListener(
    private val toolbar: ToolbarActionsView,
    private val model: LibrarySelectionModel
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val toolbarView = toolbar
        val viewModel = model

        // The dialog is built on the toolbar's context, so the clicked view passed to onClick is
        // not used.
        val builder = AlertDialog.Builder(toolbarView.context, R.style.Theme_Pressreader_Info_Dialog_Alert)
        builder.setTitle(R.string.confirmation)
        builder.setMessage(R.string.dlg_confirm_delete_my_library_selected_items)
        builder.setPositiveButton(R.string.btn_yes, DialogClickHandler(viewModel, 1))
        builder.setNegativeButton(R.string.btn_no, DismissClickListener.INSTANCE)
        builder.show()
    }
}
