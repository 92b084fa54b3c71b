/*
 * Implements ComponentCallbacks2 with empty bodies. Subclasses may override the configuration and
 * trim-memory callbacks, but onLowMemory is final and stays empty.
 */
package app.ui.overlay

import android.content.ComponentCallbacks2
import android.content.res.Configuration

internal open class ConfigurationAwareCallbacks : ComponentCallbacks2 {

    override fun onConfigurationChanged(configuration: Configuration) {
        // no-op
    }

    final override fun onLowMemory() {
        // no-op
    }

    override fun onTrimMemory(level: Int) {
        // no-op
    }
}
