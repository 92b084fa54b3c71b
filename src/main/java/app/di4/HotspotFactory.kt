package app.di4

import app.hotspot.HotspotManager
import app.hotspotsettings.HotspotSettingsImpl

/**
 * Wraps the HotspotManager in a new HotspotSettingsImpl on each call.
 */
class HotspotFactory(
    @JvmField val catalogContext: CatalogContext,
    @JvmField val hotspotManagerProvider: js.a_2<HotspotManager>
) : xq.d_2<Any> {
    override fun get(): Any =
        HotspotSettingsImpl(hotspotManagerProvider.get())
}
