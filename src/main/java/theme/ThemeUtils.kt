package theme

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate

/**
 * Which of the light and dark looks is in use.
 */
object ThemeUtils {

    /** Whether the configuration of the context is in night mode. */
    @JvmStatic
    fun isNightMode(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    /**
     * Whether the app shows its dark look: the theme the user chose, or the system's night mode
     * when the app follows the system.
     */
    @JvmStatic
    fun isDarkTheme(context: Context): Boolean = when (AppCompatDelegate.getDefaultNightMode()) {
        AppCompatDelegate.MODE_NIGHT_YES -> true
        AppCompatDelegate.MODE_NIGHT_NO -> false
        else -> isNightMode(context)
    }
}
