package app.di4

import app.hotspot.HotspotManager
import app.settings.MirovikSettingsImpl
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Wraps the HotspotManager in a new MirovikSettingsImpl on each call.
 */
class HotspotFactory(
    @JvmField val catalogContext: CatalogContext,
    @JvmField val hotspotManagerProvider: Provider<HotspotManager>
) : Factory<Any> {
    override fun get(): Any =
        MirovikSettingsImpl(hotspotManagerProvider.get())
}
