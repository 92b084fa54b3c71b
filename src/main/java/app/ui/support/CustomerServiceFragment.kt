/*
 * Shows the customer service screen. It inflates its binding by hand, fills the email and phone
 * rows from the app configuration, hides rows that have no value, and wires the rows to the mail
 * and dialer listeners. Callers create it through newInstance, whose flag onBindView reads back to
 * decide whether the toolbar shows.
 */
package app.ui.support

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.base.BaseBindingFragment
import app.databinding.PrCustomerServiceBinding
import app.di4.AppContainer
import app.lambdas.TriFunction
import androidx.core.os.bundleOf
import app.views.ViewFinder
import com.evsanor.camdennews.android.R
import kotlin.jvm.internal.FunctionReferenceImpl

class CustomerServiceFragment : BaseBindingFragment<PrCustomerServiceBinding>() {
    /**
     * Read once when the fragment object is built, so AppContainer must be ready before
     * construction and later configuration changes are not seen by this instance.
     */
    val settings = AppContainer.current().appConfiguration.customerService
    /**
     * Factory that createBinding hands out. It presents itself as a three-argument reference to
     * PrCustomerServiceBinding.inflate taking a LayoutInflater, a nullable parent and an attach
     * flag.
     */
    object BindingInflater: FunctionReferenceImpl(3, PrCustomerServiceBinding::class.java, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/evsanor/pressreader/android/accounts/databinding/PrCustomerServiceBinding;", 0),
        TriFunction<LayoutInflater, ViewGroup?, Boolean, PrCustomerServiceBinding> {
        override fun invoke(
            layoutInflater: LayoutInflater,
            parent: ViewGroup?,
            attachToRoot: Boolean
        ): PrCustomerServiceBinding {
            // Inflated without attaching so the required views can be checked first. When
            // attachToRoot is true the view is added to parent, which must then be non-null or !!
            // throws.
            val view = layoutInflater.inflate(R.layout.pr_customer_service, parent, false)
            if(attachToRoot) parent!!.addView(view)
            // Id of the view looked up last, reported if it is missing
            var missingId = R.id.customer_service_email
            val email = ViewFinder.findChildViewById(view, R.id.customer_service_email) as TextView?
            if (email != null) {
                missingId = R.id.customer_service_phone
                val phone = ViewFinder.findChildViewById(view, R.id.customer_service_phone) as TextView?
                if (phone != null) {
                    missingId = R.id.divider
                    val divider = ViewFinder.findChildViewById(view, R.id.divider) as View?
                    if (divider != null) {
                        missingId = R.id.toolbar
                        val toolbar = ViewFinder.findChildViewById(view, R.id.toolbar) as Toolbar?
                        if (toolbar != null) {
                            // The root is cast to LinearLayout, so the layout's top element must
                            // be one.
                            return PrCustomerServiceBinding(view as LinearLayout, email, phone, divider, toolbar)
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            // Names the first missing view in lookup order: email, phone, divider, toolbar. For
            // example, a layout with no divider reports the divider id.
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
    companion object Factory {

        private const val HIDE_TOOLBAR = "hideToolbar"
        fun newInstance(hideToolbar: Boolean): CustomerServiceFragment {
            val fragment = CustomerServiceFragment()
            // Kept in arguments so the flag survives the system recreating the fragment.
            fragment.arguments = bundleOf(HIDE_TOOLBAR to hideToolbar)
            return fragment
        }
    }
    override fun onBindView(binding: PrCustomerServiceBinding) {
        // Only an explicit true hides the toolbar; missing arguments or false leave it visible.
        requireBinding().toolbar.visibility = if (arguments?.getBoolean(HIDE_TOOLBAR) != true) View.VISIBLE else View.GONE
        binding.toolbar.setNavigationOnClickListener(ClickHandler(this, 0))

        // A null or empty phone hides the row here, and the visibility is set again below.
        if (settings.phone.isNullOrEmpty()) {
            binding.customerServicePhone.visibility = View.GONE
        } else {
            binding.customerServicePhone.text = settings.phone
        }

        if (settings.email.isNullOrEmpty()) {
            binding.customerServiceEmail.visibility = View.GONE
        } else {
            binding.customerServiceEmail.text = settings.email
        }

        // The listener reads the address from the row's text at click time, not from settings.
        binding.customerServiceEmail.setOnClickListener(ContactClickListener(binding, this, 0))

        // Keeps the row hidden when settings.phone is empty; otherwise the phone row shows
        // whenever the resource string is non-empty.
        binding.customerServicePhone.visibility =
            if (!settings.phone.isNullOrEmpty() && getString(R.string.pref_feedback_phone_number).isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // This listener also reads the number from the row's text when clicked.
        binding.customerServicePhone.setOnClickListener(DialClickListener(binding, this, 0))
    }

    override fun getTitle(): String {
        return getString(R.string.customer_service)
    }

    /**
     * Returns the shared BindingInflater object, so every instance inflates through the same
     * factory.
     */
    override fun createBinding()=BindingInflater
}
