package settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseBindingFragment
import app.analytics.FeedbackReporter
import app.core.LinkClickHandler
import app.di4.AppContainer
import app.ixnotor.IxnoTorFragment
import app.lambdas.TriFunction
import app.localstore.DialogClickListener
import app.preferences.PreferenceAdapter
import app.preferences.model.PreferenceItem
import app.settings.OptionPickerFragment
import app.settings.Settings
import app.settings.SettingsImpl
import app.settings.SettingsViewModel
import app.settings.databinding.FragmentSettingsBinding
import app.ui.support.CustomerServiceFragment
import com.evsanor.camdennews.android.R
import translation.TranslationRepository

/**
 * The settings screen, which the More tab opens: the daily sync of the library (auto-sync), the
 * auto-delivery subscriptions of the current service, the theme (picked in a dialog), the other
 * choices of [SettingsViewModel] as a preference list (each opens the option picker), and the
 * account (its screen once signed in, else sign-in), about, customer service (its screen and the service's contact page), feedback and legal pages.
 */
class SettingsFragment : BaseBindingFragment<FragmentSettingsBinding>(), PreferenceAdapter.OnPreferenceClickListener {

    /** The settings the screen reads and changes. */
    val settings: Settings by lazy { createSettings() }

    val viewModel: SettingsViewModel by lazy { SettingsViewModel(settings) }

    private val adapter = PreferenceAdapter().also { it.listener = this }

    override fun getTitle(): String = getString(R.string.main_settings)

    override fun createBinding() = object : TriFunction<LayoutInflater, ViewGroup?, Boolean, FragmentSettingsBinding> {
        override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) = FragmentSettingsBinding.inflate(inflater, parent, attach)
    }

    override fun onBindView(binding: FragmentSettingsBinding) {
        binding.settingsAutoSync.run {
            isChecked = settings.isAutoSyncEnabled()
            // A change schedules the daily sync again or cancels it (SyncEvent).
            setOnCheckedChangeListener { _, checked -> settings.setAutoSyncEnabled(checked) }
        }
        binding.settingsIxnotor.setOnClickListener { openAutoDelivery() }
        binding.layout.selectedOption.run {
            setTitle(getString(R.string.pref_theme))
            setDescription(viewModel.getDescription())
            setOnClickListener { showThemes() }
        }
        binding.layout.settingsList.layoutManager = LinearLayoutManager(requireContext())
        binding.layout.settingsList.adapter = adapter
        adapter.submitList(viewModel.preferences(requireContext()))
        parentFragmentManager.addOnBackStackChangedListener(refresh)
        val navigation = AppContainer.current().navigationController
        // A signed-in reader gets the account screen (the topic route); a device account, the sign-in its Sign in opens.
        binding.layout.settingsAccount.setOnClickListener {
            if (AppContainer.current().serviceManager.getCurrentService()?.isRegisteredUser == true) {
                navigation.open(requireActivity(), null, false)
            } else {
                navigation.openSignIn(routerFragment, null, false)
            }
        }
        binding.layout.settingsAbout.setOnClickListener { routerFragment?.add(navigation.fragmentFactory.createAboutFragment()) }
        binding.layout.settingsCustomerService.setOnClickListener { routerFragment?.add(CustomerServiceFragment.newInstance(false)) }
        binding.layout.settingsContactUs.setOnClickListener { navigation.openContactUs(routerFragment, null, false) }
        // Send feedback, as the device authorization's error offers it: the day's log goes up, then the mail.
        binding.layout.settingsFeedback.setOnClickListener { FeedbackReporter.instance.report(requireContext(), null) }
        binding.layout.settingsTerms.setOnClickListener { LinkClickHandler(requireContext()).onLinkClicked("pressreader://terms-of-use") }
        binding.layout.settingsPrivacy.setOnClickListener { LinkClickHandler(requireContext()).onLinkClicked("pressreader://privacy") }
    }

    /** The option picker changes a choice over this screen: the list is read again as the screens above it go. */
    private val refresh = FragmentManager.OnBackStackChangedListener {
        if (view != null) adapter.submitList(viewModel.preferences(requireContext()))
    }

    override fun onDestroyView() {
        parentFragmentManager.removeOnBackStackChangedListener(refresh)
        super.onDestroyView()
    }

    override fun onItemClick(preference: PreferenceItem) {
        routerFragment?.add(OptionPickerFragment.newInstance(preference.id))
    }

    /** Lists the themes; the one picked is stored and described (DialogClickListener). */
    private fun showThemes() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.pref_theme)
            .setSingleChoiceItems(viewModel.options.labels.toTypedArray(), viewModel.options.index, DialogClickListener(this, 1))
            .show()
    }

    /** Opens the auto-delivery subscriptions of the current service, with their toolbar. */
    private fun openAutoDelivery() {
        val service = AppContainer.current().serviceManager.getCurrentService()
        val fragment = IxnoTorFragment().apply {
            arguments = bundleOf("hideToolbar" to false).apply { service?.let { putLong("service_id", it.id) } }
        }
        routerFragment?.add(fragment)
    }

    companion object {
        fun createSettings(): Settings {
            val container = AppContainer.current()
            return SettingsImpl(container.appState, container.appConfiguration, container.userRepository, TranslationRepository(), container.generalInfo)
        }
    }
}
