/*
 * Handles a dialog choice by tag. Tag 0 runs a supplied Runnable. Any other tag treats the owner
 * as a storage fragment and maps the chosen item index to a cleanup level.
 */
package app.comments.listeners

import android.app.ActivityManager
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.storage.StorageFragment
import app.storage.StorageViewModel

class DialogActionListener(private val owner: Any,
                           private val tag: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (tag) {
            0 -> {
                val runnable = owner as Runnable
                // The dialog is dismissed before the runnable's work begins.
                dialog.dismiss()
                runnable.run()
            }
            else -> {
                val fragment = owner as StorageFragment
                // This reads which, so the branch follows the option the user touched.
                when (which) {
                    0 -> fragment.getViewModel().clearDownloads()
                    // Item 1 clears the downloads and then clears the view model's storage as
                    // well.
                    1 -> {
                        val reader: StorageViewModel = fragment.getViewModel()
                        reader.clearDownloads()
                        reader.storage.clear()
                    }
                    // Wipes all data of the application
                    2 -> ContextCompat.getSystemService(fragment.requireContext(), ActivityManager::class.java)
                            ?.clearApplicationUserData()
                }
                // An index other than 0, 1 or 2 changes nothing, but the dialog is still closed.
                dialog.dismiss()
            }
        }
    }

}
