/*
 * Handles two clicks that need both a target and a fragment. Code 0 opens a mailto intent for the
 * address shown in the customer service binding. Any other code shows the translation disclaimer
 * dialog, built by the press reader service, with an empty title argument.
 */
package app.ui.support

import android.content.Intent
import android.net.Uri
import android.view.View
import app.base.BaseFragment
import app.databinding.PrCustomerServiceBinding
import app.di4.AppContainer
import logging.Logger
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.flow.base.FlowFragment

class ContactClickListener(

    private val target: Any,
    private val source: BaseFragment,
    private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            // Opens a mail app for the customer service address
            0 -> {
                val binding = target as PrCustomerServiceBinding
                val fragment = source as CustomerServiceFragment
                val intent = Intent(
                    Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", binding.customerServiceEmail.text.toString(), null)
                )

                // startActivity throws ActivityNotFoundException when no app handles the intent,
                // and the error is logged instead of crashing. A detached fragment has no
                // activity, so the click is then ignored.
                try {
                    fragment.activity?.startActivity(intent)
                } catch (e: Exception) {
                    Logger.logger.error(e)
                }
            }

            // Shows the translation disclaimer
            else -> {
                val view = target as View
                val fragment = source as FlowFragment
                val service = AppContainer.current().pressReaderService
                service.create(
                    view.context,
                    "",
                    fragment.getString(R.string.translation_disclaimer)
                ).show()
            }

        }
    }
}
