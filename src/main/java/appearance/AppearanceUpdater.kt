package appearance

import android.content.Context
import events.ConfigChangedEvent
import io.reactivex.functions.Consumer

/**
 * Applies the theme again after the configuration changed.
 */
class AppearanceUpdater(private val context: Context) : Consumer<ConfigChangedEvent> {
    override fun accept(event: ConfigChangedEvent) {
        AppearanceSetup.init(context)
    }
}
