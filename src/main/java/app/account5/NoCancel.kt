package app.account5

import android.content.DialogInterface

/** A cancelled dialog asks nothing more: cancelling only closes it. */
internal class NoCancel private constructor() : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {}

    companion object {
        @JvmField
        val instance = NoCancel()
    }
}
