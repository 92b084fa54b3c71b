package app.events

import com.evsanor.pressreader.android.core.catalog.Catalog

/**
 * Posted when a catalog finished loading, whether or not it found publications.
 */
class CatalogLoadedEvent(val catalog: Catalog)
