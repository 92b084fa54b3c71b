/*
 * Reads the stored theme choice from the app's preferences and sets AppCompat's default night mode
 * from it, so activities follow light, dark or the system setting.
 */
package appearance

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import app.factory2.AppConfiguration
import app.factory2.AppSettings

/**
 * Applies the reader's chosen theme (light, dark or the system's) to the whole app.
 */
object AppearanceSetup {

    @JvmStatic
    fun init(context: Context) {
        val preferences = context.getSharedPreferences(AppConfiguration.preferencesName(), Context.MODE_PRIVATE)
        // With no stored value, SYSTEM's ordinal is used, which follows the system.
        val theme = preferences.getInt("theme", AppSettings.Theme.SYSTEM.ordinal)
        AppCompatDelegate.setDefaultNightMode(nightModeOf(theme))
    }

    /**
     * Matches on enum ordinals, so any unknown number also follows the system.
     */
    @JvmStatic
    fun nightModeOf(theme: Int): Int = when (theme) {
        AppSettings.Theme.LIGHT.ordinal -> AppCompatDelegate.MODE_NIGHT_NO
        AppSettings.Theme.DARK.ordinal -> AppCompatDelegate.MODE_NIGHT_YES
        else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
    }
}
