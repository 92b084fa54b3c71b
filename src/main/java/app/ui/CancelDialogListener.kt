/*
 * Treats cancelling the dialog as continuing, by calling the fragment listener's onContinue.
 */
package app.ui

import android.content.DialogInterface

class CancelDialogListener(private val owner: SplashFragment2) : DialogInterface.OnCancelListener {

  override fun onCancel(dialog: DialogInterface?) {
    owner.listener?.onContinue()
  }
}
