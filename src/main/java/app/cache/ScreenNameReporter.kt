package app.cache

import android.app.Activity
import android.text.TextUtils
import app.di4.AppContainer
import app.text.LogFormatter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import java.util.Locale

/**
 * ScreenNameReporter — builds a screen name from the catalog filter and an optional
 * filter text, and reports it for the given activity.
 *
 * The name is lower-cased and cut to at most 100 characters.
 */
public class ScreenNameReporter {

    public companion object {

        public fun setScreenName(activity: Activity, filter: NewspaperFilter?, filterText: String?) {
            val stringBuilder = StringBuilder()
            // Uses the alias when it is set, otherwise the filter's name; stays null when there is
            // no filter.
            val statusNullable: String? = filter?.let { if (TextUtils.isEmpty(it.alias)) it.name else it.alias }
            // The "all" filter adds no path segment, so an unfiltered catalog reports the bare "/"
            // root.
            if ("all" != statusNullable && !statusNullable.isNullOrEmpty()) {
                stringBuilder.append("/")
                stringBuilder.append(statusNullable)
            }
            if (!filterText.isNullOrEmpty()) {
                LogFormatter.appendPart(stringBuilder, "/", "filter=", filterText)
            }
            // Guarantees a non-empty name: with no filter and no filter text the screen name is
            // "/".
            if (stringBuilder.isEmpty()) {
                stringBuilder.append("/")
            }
            // Lower-casing with Locale.US keeps the result independent of the device language; the
            // cut keeps at most 100 characters, so a 130-character name becomes its first 100.
            val screenName = stringBuilder.toString().lowercase(Locale.US)
                .substring(0, minOf(100, stringBuilder.toString().lowercase(Locale.US).length))
            AppContainer.current().crashReporter.setScreenName(activity, screenName)
        }
    }
}
