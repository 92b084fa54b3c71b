package app.handlers

import android.content.DialogInterface
import app.library.LibrarySelectionModel

/**
 * The confirming button of a library dialog. Kind 1, the delete confirmation, removes the selected
 * issues from the library.
 */
class DialogClickHandler(private val model: LibrarySelectionModel, private val kind: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (kind == 1) {
            model.deleteSelected()
        }
    }
}
