package com.evsanor.pressreader.android.core.catalog

/**
 * Events about a catalog, posted on the event bus.
 */
sealed class CatalogEvent {
    /** The newspapers of the catalog were loaded anew. */
    class Changed(@JvmField val catalog: Catalog, @JvmField val newspapers: List<*>) : CatalogEvent()
}
