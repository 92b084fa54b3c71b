package settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.core.os.bundleOf
import app.base.BaseFragment
import app.di4.AppContainer
import app.ixnotor.IxnoTorFragment
import app.settings.Settings
import app.settings.SettingsImpl
import com.evsanor.camdennews.android.R
import translation.TranslationRepository

/**
 * The settings screen, which the More tab opens: the daily sync of the library (auto-sync) and
 * the auto-delivery subscriptions of the current service.
 */
class SettingsFragment : BaseFragment() {

    /** The settings the screen reads and changes. */
    val settings: Settings by lazy {
        val container = AppContainer.current()
        SettingsImpl(container.appState, container.appConfiguration, container.userRepository, TranslationRepository(), container.generalInfo)
    }

    override fun getTitle(): String = getString(R.string.main_settings)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.pr_settings, container, false).apply {
            findViewById<SwitchCompat>(R.id.settings_auto_sync).run {
                isChecked = settings.isAutoSyncEnabled()
                // A change schedules the daily sync again or cancels it (SyncEvent).
                setOnCheckedChangeListener { _, checked -> settings.setAutoSyncEnabled(checked) }
            }
            findViewById<View>(R.id.settings_ixnotor).setOnClickListener { openAutoDelivery() }
        }

    /** Opens the auto-delivery subscriptions of the current service, with their toolbar. */
    private fun openAutoDelivery() {
        val service = AppContainer.current().serviceManager.getCurrentService()
        val fragment = IxnoTorFragment().apply {
            arguments = bundleOf("hideToolbar" to false).apply { service?.let { putLong("service_id", it.id) } }
        }
        routerFragment?.add(fragment)
    }
}
