/*
 * Handles two clicks that need a target and a source. Code 0 opens the dialer with the number
 * shown in the customer service binding. Any other code reports a book category click, with the
 * fragment's origin, to the category fragment's listener.
 */
package app.ui.support

import android.content.Intent
import android.net.Uri
import android.view.View
import app.databinding.PrCustomerServiceBinding
import logging.Logger
import app.publications.ui.BookCategoryFragment
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory

class DialClickListener(

    private val target: Any,
    private val source: Any,
    private val action: Int
)  : View.OnClickListener{
    override fun onClick(view: View) {
        when (action) {
            // Opens the dialer with the customer service number
            0 -> {
                val binding = target as PrCustomerServiceBinding
                val fragment = source as CustomerServiceFragment
                val intent = Intent(
                    Intent.ACTION_DIAL,
                    Uri.fromParts("tel", binding.customerServicePhone.text.toString(), null)
                )

                // ACTION_DIAL only fills in the dialer, so no call permission is needed. A missing
                // dialer app is logged, and a detached fragment makes the click do nothing.
                try {
                    fragment.activity?.startActivity(intent)
                } catch (e: Exception) {
                    Logger.logger.error(e)
                }
            }

            else -> {
                val categoryFragment = target as BookCategoryFragment
                val category = source as BookCategory
                // Nothing happens when no listener is set.
                categoryFragment.listener?.onCategoryClick(category, categoryFragment.origin)
            }

        }
    }
}
