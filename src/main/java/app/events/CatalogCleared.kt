/*
 * The catalog is only a constructor parameter, so instances keep no reference to it.
 */
package app.events

import com.evsanor.pressreader.android.core.catalog.Catalog

class CatalogCleared(catalog: Catalog)
