/*
 * Handles a dialog click whose target type depends on the kind. Kind 0 opens the full version
 * install link through the order helper's activity. The other kind runs an Rx Action. Failures in
 * either branch are logged through Timber and not rethrown.
 */
package app.common

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.evsanor.camdennews.android.R
import io.reactivex.functions.Action
import timber.log.Timber

// kind 0: open the full version install link; otherwise: run an authorization action
class InstallDialogClickListener(val target: Any, val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (this.kind) {
            0 -> {
                val orderHelper = this.target as OrderHelper
                // While the activity is finishing, nothing happens and the dialog stays open.
                if (!orderHelper.activity.isFinishing) {
                    dialog.dismiss()
                    val navigator = orderHelper.navigator
                    val activity = orderHelper.activity
                    try {
                        var intent = Intent("android.intent.action.VIEW")
                                .setData(Uri.parse(navigator.context.getString(R.string.install_fullversion_link)))
                        // If no activity resolves the VIEW intent, it is wrapped in a chooser
                        // titled with install_fullversion before starting.
                        if (intent.resolveActivity(navigator.context.packageManager) == null) {
                            intent = Intent.createChooser(intent, navigator.context.getString(R.string.install_fullversion))
                        }
                        activity.startActivity(intent)
                    } catch (e: Throwable) {
                        Timber.e(e)
                    }

                }
            }
            else -> {
                val action = this.target as Action
                try {
                    action.run()
                } catch (e: Exception) {
                    val tree = Timber.Forest
                    // Timber's tag applies only to the next log call, so it must come right before
                    // e(e).
                    tree.tag("Authorization")
                    tree.e(e)
                }

            }
        }

    }
}
