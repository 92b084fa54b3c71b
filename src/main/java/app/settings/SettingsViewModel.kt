package app.settings

import android.content.Context
import androidx.annotation.StringRes
import app.preferences.model.PreferenceItem
import com.evsanor.camdennews.android.R

/**
 * What the settings screen shows of the [Settings]: the theme as its picked option ([options]),
 * and the other choices as rows of the preference list, each picked in the option picker.
 */
class SettingsViewModel(val settings: Settings) {

    val options = OptionSelector(settings.getThemeOptions(), THEME_DESCRIPTIONS, settings.getThemeIndex()) { settings.setTheme(it) }

    @StringRes
    fun getDescription(): Int = options.description()

    /** The choice of the row [key] (one of [PICKED]), read from the settings as they are now. */
    fun selector(key: String): OptionSelector = when (key) {
        POSTPONE -> settings.getPostponeOptions().let { labels ->
            OptionSelector(labels, labels.indices.map { if (it == 0) R.string.pref_postpone_system_description else R.string.pref_postpone_description },
                labels.indexOf(settings.getPostponeLabel()).coerceAtLeast(0)) { settings.setPostponeSleep(it) }
        }
        else -> OptionSelector(DATA_ACCESS_LABELS, DATA_ACCESS_DESCRIPTIONS, if (settings.isDataAccessWifi()) 0 else 1) { settings.setDataAccessWifi(it == 0) }
    }

    /** The rows of the preference list: each choice's title over its label and description. */
    fun preferences(context: Context): List<PreferenceItem> = PICKED.map { key ->
        val selector = selector(key)
        PreferenceItem(key, context.getString(titleOf(key)), labelOf(context, selector), context.getString(selector.description()))
    }

    companion object {
        const val POSTPONE = "postpone_sleep"
        const val DATA_ACCESS = "data_access_wifi"
        val PICKED = listOf(POSTPONE, DATA_ACCESS)
        private val THEME_DESCRIPTIONS = listOf(R.string.pref_theme_light_description, R.string.pref_theme_dark_description, R.string.pref_theme_system_description)
        private val DATA_ACCESS_LABELS = listOf("wifi", "any")
        private val DATA_ACCESS_DESCRIPTIONS = listOf(R.string.pref_data_access_wifi_description, R.string.pref_data_access_any_description)

        @StringRes
        fun titleOf(key: String): Int = if (key == POSTPONE) R.string.pref_postpone else R.string.pref_data_access

        /** The label shown for an option: the setting's own labels, or the strings of the Wi-Fi choice. */
        fun labelOf(context: Context, selector: OptionSelector, which: Int = selector.index): String = when (selector.labels[which]) {
            "wifi" -> context.getString(R.string.pref_data_access_wifi)
            "any" -> context.getString(R.string.pref_data_access_any)
            else -> selector.labels[which]
        }
    }
}
