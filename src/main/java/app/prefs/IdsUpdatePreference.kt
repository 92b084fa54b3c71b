package app.prefs

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/**
 * Remembers for which app version the device ids (advertising id, vendor id) were last sent with a
 * forced update. The first request after an install or an app update asks the server to refresh
 * them; later requests do not, until the next update.
 */
class IdsUpdatePreference(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    private val appVersion: Long = versionOf(context)

    fun shouldForceUpdate(): Boolean = preferences.getLong(KEY_VERSION, -1L) != appVersion

    fun markUpdated() {
        preferences.edit().putLong(KEY_VERSION, appVersion).apply()
    }

    private companion object {
        const val PREFERENCES_NAME = "ids_update"
        const val KEY_VERSION = "ids_updated_for_version"

        fun versionOf(context: Context): Long = try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
        } catch (e: PackageManager.NameNotFoundException) {
            0L
        }
    }
}
