/*
 * Reacts to purchase operation messages by showing a progress dialog while loading. When the
 * operation completes, it hides the dialog, finishes the fragment and shows the outcome. The
 * dialog is kept in a shared Ref so that a later message can hide the dialog an earlier Loading
 * message created. Error shows its message as a short toast, and Success chooses a toast or a
 * purchased or failed message by the type of its data.
 */
package app.account5

import android.app.ProgressDialog
import android.widget.Toast
import app.common.Loading
import app.common.MessageBase
import app.common.Success
import app.di4.AppContainer
import app.purchases.PurchaseEvent
import app.purchases.PurchaseEventHandlers
import com.evsanor.camdennews.android.R
import kotlin.jvm.internal.Ref

internal class PurchaseResultHandler(
    private val progressDialog: Ref.ObjectRef<ProgressDialog?>,
    private val fragment: AccountFragment,
) : (MessageBase?) -> Unit {
    override fun invoke(message: MessageBase?) {
        // Error is not a MessageBase subtype, so the value is matched as Any?
        when (val value: Any? = message) {
            is Loading -> {
                // Each Loading message stores a newly shown dialog with an empty title in the
                // shared reference.
                progressDialog.element =
                    ProgressDialog.show(
                        fragment.activity, "",
                        AppContainer.current.appContext.getText(R.string.dlg_processing)
                    )
            }

            is Error -> {
                // The safe call covers an error that arrives without a preceding Loading message.
                progressDialog.element?.hide()
                fragment.finish()
                Toast.makeText(
                    fragment.activity,
                    value.message,
                    Toast.LENGTH_SHORT
                ).show()
            }

            is Success<*> -> {
                // Data of any other type shows nothing, yet the dialog is still hidden and the
                // fragment finished.
                val it = value.data
                when (it) {
                    is PurchaseEvent.NothingToRestore -> {
                        Toast.makeText(
                            fragment.activity,
                            R.string.restore_purchases_nothing_to_restore,
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    is PurchaseEvent.Purchased -> fragment.activityAsBase?.let { activity ->
                        PurchaseEventHandlers.showPurchased(it, activity)
                    }
                    is PurchaseEvent.Failed -> fragment.activityAsBase?.let { activity ->
                        PurchaseEventHandlers.showFailed(it, activity)
                    }
                }

                progressDialog.element?.hide()
                fragment.finish()
            }

            else -> {}
        }
    }
}
