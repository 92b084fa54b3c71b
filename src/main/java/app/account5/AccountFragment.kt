package app.account5

import account.ui.AccountDetailsFragment
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import app.di4.AppContainer
import app.dialog.DeviceManagementFragment
import app.factory2.AppConfiguration
import app.service.DeleteAccountClickListener
import app.service.LogoutClickListener
import app.click.BaseReaderActivity
import androidx.appcompat.app.AlertDialog
import com.evsanor.pressreader.android.core.Service
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import app.base.BaseFragment
import io.reactivex.disposables.CompositeDisposable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import requests.RequestHandler

/**
 * The account screen, shown for the topic request when accounts are enabled: who is signed in,
 * signing in or out, the account's devices (opened at once when a device limit sent the user
 * here, its arguments naming the account's user name), and the list of the device's accounts, where
 * a tap makes a service the current one.
 */
open class AccountFragment : BaseFragment() {

    /**
     * Gives the service the screen shows: the one its "service_id" argument names (none for a null
     * id), else the current one.
     */
    inner class ServiceHolder {
        val service: Service?
            get() = if (arguments?.containsKey("service_id") == true) {
                (arguments?.get("service_id") as? Long)?.let { AppContainer.current().serviceManager.getServiceById(it) }
            } else {
                AppContainer.current().serviceManager.getCurrentService()
            }
    }

    val serviceHolder = ServiceHolder()

    val appConfiguration: AppConfiguration
        get() = AppContainer.current().appConfiguration

    /** The part of the screen with the account's details and buttons. */
    var contentView: View? = null
        private set

    /** The line telling whether and as whom the device is signed in. */
    var statusView: TextView? = null
        private set

    /** The list of the device's accounts, one row a service (ListResultHandler fills it). */
    var list: RecyclerView? = null
        private set

    private val accountListViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = AppContainer.current().let {
                AccountListViewModel(it.appConfiguration, it.serviceManager, it.serviceProvider, requireContext().applicationContext) as T
            }
        })[AccountListViewModel::class.java]
    }

    /** The view model of the account list. */
    fun viewModel(): AccountListViewModel = accountListViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_account, container, false)
        contentView = view.findViewById(R.id.account_content)
        statusView = view.findViewById(R.id.account_status)
        list = view.findViewById<RecyclerView>(R.id.account_list).apply { layoutManager = LinearLayoutManager(context) }
        view.findViewById<View>(R.id.sign_in_button).setOnClickListener {
            AppContainer.current().pageController.showSignIn(requireContext())
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureView(this, view)
        viewModel().accounts.observe(viewLifecycleOwner) { ListResultHandler(this).invoke(it) }
        viewModel().loading.observe(viewLifecycleOwner) { VisibilityHandler(this).invoke(it) }
        if (arguments?.containsKey("username") == true) {
            view.post { openPage(PAGE_DEVICES, arguments) }
        }
    }

    override fun onResume() {
        super.onResume()
        view?.let { updateProfile(it) }
    }

    /** Opens page [page] of the account screen: [PAGE_DEVICES] shows the account's devices. */
    fun openPage(page: Int, args: Bundle?) {
        navigateTo(page, args)
        if (page == PAGE_DEVICES) {
            val fragment = DeviceManagementFragment().apply { arguments = args }
            routerFragment.add(fragment, AppContainer.current().pageController.getFragmentKey(fragment))
        }
    }

    /**
     * Puts the account's buttons in [container]: for a signed-in account its devices and signing
     * out, which shows [progress] while it runs.
     */
    fun attachButtons(container: ViewGroup, progress: View) {
        container.removeAllViews()
        if (serviceHolder.service?.isRegisteredUser != true) return
        container.addView(Button(container.context).apply {
            id = R.id.account_details_button
            setText(R.string.account_details)
            setOnClickListener { routerFragment.add(AccountDetailsFragment()) }
        })
        container.addView(Button(container.context).apply {
            id = R.id.account_devices_button
            setText(R.string.manage_devices)
            setOnClickListener { openPage(PAGE_DEVICES, arguments) }
        })
        container.addView(Button(container.context).apply {
            id = R.id.sign_out_button
            setText(R.string.sign_out)
            setOnClickListener(LogoutClickListener(this@AccountFragment, statusView!!, progress as ProgressBar))
        })
        container.addView(Button(container.context).apply {
            id = R.id.delete_account_button
            setText(R.string.delete_account)
            setOnClickListener { confirmDeleteAccount() }
        })
    }

    /**
     * Asks before the account of the screen's service is deleted; the answer deletes it and starts
     * the service again (DeleteAccountClickListener).
     */
    private fun confirmDeleteAccount() {
        val service = serviceHolder.service ?: return
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.delete_account_confirm, service.logonName ?: service.userName))
            .setPositiveButton(R.string.delete_account, DeleteAccountClickListener(this, requireActivity() as BaseReaderActivity, service))
            .setNegativeButton(R.string.btn_cancel, null)
            .show()
    }

    /** The question the screen waits on the user's answer to; null when none is open. */
    var pendingRequest: RequestHandler.Request? = null

    /** Subscriptions made for the screen's view; cleared when the view is destroyed. */
    val viewDisposables = CompositeDisposable()

    /** The progress shown while the screen's work runs; closed with the view. */
    var progressDialog: Dialog? = null

    /** True while a dialog of the screen (its progress) is open over it. */
    val isPopupOpen: Boolean
        get() = progressDialog?.isShowing == true

    override fun onDestroyView() {
        viewDisposables.clear()
        progressDialog?.takeIf { it.isShowing }?.dismiss()
        super.onDestroyView()
    }

    /** The page of the account screen on show; 0 is its first page. */
    var currentPage = 0
        private set

    /** Arguments of the page on show; null when it was opened without any. */
    var pageArgs: Bundle? = null
        private set

    /** Shows page [page] of the account screen, handing it [args]. */
    fun navigateTo(page: Int, args: Bundle?) {
        currentPage = page
        pageArgs = args
    }

    /** True once the screen is being removed or its activity is finishing. */
    fun isFinishing(): Boolean = isRemoving || activity?.isFinishing ?: true

    /** The router the account pages are shown in. */
    val childRouterFragment: RouterFragment
        get() = routerFragment

    /** Shows the sign-in button only while the screen's service is not signed in. */
    fun updateSignInButton(button: TextView?) {
        val signedIn = serviceHolder.service?.isAuthorized() == true
        button?.visibility = if (signedIn) View.GONE else View.VISIBLE
    }

    /** Brings the profile part of the screen ([view] or one within it) up to date with the current service. */
    fun updateProfile(view: View) {
        val root = this.view ?: view
        val service = serviceHolder.service
        statusView?.text = if (service?.isRegisteredUser == true) {
            getString(R.string.account_signed_in_as, service.logonName ?: service.userName)
        } else {
            getString(R.string.unregistered)
        }
        root.findViewById<TextView>(R.id.account_service)?.text = service?.displayName
        updateSignInButton(root.findViewById(R.id.sign_in_button))
        attachButtons(root.findViewById(R.id.selectable_buttons_configurable), root.findViewById(R.id.account_progress))
    }

    /** Lays [view] out again after a change of the screens in the router. */
    fun refreshLayout(view: View) {
        view.requestLayout()
    }

    companion object {
        /** The page with the account's devices. */
        const val PAGE_DEVICES = 1

        /** Shows the buttons in [view] again and hides the progress shown while they were busy. */
        @JvmStatic
        fun bindButtons(fragment: AccountFragment, view: View, progressBar: View) {
            progressBar.visibility = View.GONE
            view.visibility = View.VISIBLE
            fragment.updateProfile(view)
        }

        /** Sets [view] up for the current service. */
        @JvmStatic
        fun configureView(fragment: AccountFragment, view: View) {
            fragment.updateProfile(view)
        }
    }
}
