/*
 * A dialog button listener that calls its callback and ignores the dialog and the button index.
 */
package app.dialogs.input

import android.content.DialogInterface

class PositiveClickListener(
    val positiveCallback: () -> Unit
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        positiveCallback.invoke()
    }
}
