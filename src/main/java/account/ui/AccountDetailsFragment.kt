/*
 * Shows and edits the account details of the current service. onCreate takes both view models from
 * one ViewModelProvider built on the app graph's factory; onCreateView wires the photo and
 * sign-out taps; onViewCreated observes the sign-out state and the consent flow, shows the stored
 * consents, then starts the server read. The read's subscription lives in a CompositeDisposable
 * cleared with the view, and each consent box is set with its listener detached, so only the
 * user's own taps reach EmailConsentViewModel.onOptionSelected.
 */
package account.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.account2.EmailConsentViewModel
import app.account4.AccountRequests
import app.avatar.AvatarPhotoHandler
import app.base.BaseFragment
import app.di2.AppGraph
import app.di2.ComponentProvider
import app.di3.UserProfileRefresher
import avatarui.AvatarHost
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.view.model.UserInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The account's details, opened from the account screen: its photo (a tap takes a new one, which
 * [AvatarPhotoHandler] uploads), name and e-mail, the e-mails it asked for ([EmailConsentViewModel])
 * and signing this device out of it ([AccountViewModel.deauthorize]).
 */
class AccountDetailsFragment : BaseFragment(), AvatarHost {

    lateinit var viewModel: AccountViewModel
    lateinit var consentViewModel: EmailConsentViewModel
    var photoHandler: AvatarPhotoHandler? = null

    /** Hears how a sign-in of the account's outside sign-in service ended. */
    val authListener = AuthCallback(this)

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory comes from the app graph, and both view models are scoped to this fragment,
        // so they outlive a configuration change while the fragment lives.
        val provider = ViewModelProvider(this, (ComponentProvider.ComponentHolder.component as AppGraph).routerProvider.get())
        viewModel = provider.get(AccountViewModel::class.java)
        consentViewModel = provider.get(EmailConsentViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_account_details, container, false)
        // A clickable root takes the taps that land on its empty areas, so they do not fall
        // through to views behind it.
        view.isClickable = true
        // Needs viewModel set in onCreate; the handler is bound to the service that was current
        // when the view model was made, which may be null.
        photoHandler = AvatarPhotoHandler(this, UserProfileRefresher(), viewModel.service, requireContext())
        view.findViewById<View>(R.id.account_avatar).setOnClickListener { photoHandler?.showPhotoMenu() }
        view.findViewById<View>(R.id.account_deauthorize).setOnClickListener { viewModel.deauthorize() }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with the view's lifecycle so updates stop once the view is destroyed; Progress
        // only toggles the spinner, and Deauthorized hands over to finish.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is AccountDetailsState.Progress ->
                    view.findViewById<View>(R.id.account_details_progress).visibility = if (state.inProgress) View.VISIBLE else View.GONE
                AccountDetailsState.Deauthorized -> finish()
            }
        }
        // A consent the server did not take goes back to what it was.
        viewLifecycleOwner.lifecycleScope.launch {
            consentViewModel.stateFlow.collect { (option, checked) -> setConsent(view, option, checked) }
        }
        // Shows the consents the view model already holds before the server answers; show replaces
        // them when the details arrive.
        setConsent(view, EmailConsentViewModel.ConsentOption.PROMO, consentViewModel.promoSelected)
        setConsent(view, EmailConsentViewModel.ConsentOption.NEWS, consentViewModel.newsSelected)
        loadDetails()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /** Reads the account's details from the server and shows them. */
    fun loadDetails() {
        // With no current service nothing is read and the fields keep their layout values.
        val service = viewModel.service ?: return
        // The subscription goes into disposables, which onDestroyView clears, so a late answer is
        // dropped instead of reaching a destroyed view; failures are only logged.
        disposables.add(AccountRequests.fetchUserInfo(service)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show(it) }, { Timber.e(it) }))
    }

    private fun show(info: UserInfo) {
        // Returns when the view is already gone.
        val view = view ?: return
        // Null parts are dropped before joining: first name Ann with no last name gives Ann, and
        // both null give an empty text.
        view.findViewById<TextView>(R.id.account_details_name).text = listOfNotNull(info.firstName, info.lastName).joinToString(" ").trim()
        view.findViewById<TextView>(R.id.account_details_email).text = info.email ?: info.userName
        // Stored in the view model first, so a view built again later shows these values before
        // its own read finishes.
        consentViewModel.promoSelected = info.promo
        consentViewModel.newsSelected = info.newsDigest
        setConsent(view, EmailConsentViewModel.ConsentOption.PROMO, info.promo)
        setConsent(view, EmailConsentViewModel.ConsentOption.NEWS, info.newsDigest)
        // Without a photo URL the avatar keeps whatever it showed.
        if (!info.photoUrl.isNullOrEmpty()) {
            Glide.with(this).load(info.photoUrl).apply(RequestOptions().circleCrop()).into(getAvatarView())
        }
    }

    /** Shows a consent without sending it; a change the user makes then goes to the view model. */
    private fun setConsent(view: View, option: EmailConsentViewModel.ConsentOption, checked: Boolean) {
        val box = view.findViewById<CheckBox>(if (option == EmailConsentViewModel.ConsentOption.PROMO) R.id.consent_promo else R.id.consent_news_digest)
        // Setting isChecked fires the change listener, so it is removed first; otherwise showing a
        // value would send it back through onOptionSelected.
        box.setOnCheckedChangeListener(null)
        box.isChecked = checked
        box.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean -> consentViewModel.onOptionSelected(option, isChecked) }
    }

    /** Carries out [action]: after a sign-in of the outside service the details are read again. */
    fun onAction(action: AccountDetailsAction) {
        // A new subclass of AccountDetailsAction needs its own branch here.
        when (action) {
            AccountDetailsAction.AuthSucceeded -> loadDetails()
        }
    }

    /**
     * Throws when called while the fragment has no view.
     */
    override fun getAvatarView(): ImageView = requireView().findViewById(R.id.account_avatar)

    @Suppress("DEPRECATION")
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results reach the photo handler, and a cancelled request is dropped; the
        // request code lets the handler tell its own requests apart.
        if (resultCode == Activity.RESULT_OK) {
            photoHandler?.onActivityResult(requestCode, data)
        }
    }

    companion object
}
