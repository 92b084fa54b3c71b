/*
 * Keeps only the Publication list; the catalog argument is not stored.
 */
package app.events

import com.evsanor.pressreader.android.core.catalog.Catalog
import com.evsanor.pressreader.android.core.catalog.Publication

class CatalogSnapshot(catalog: Catalog, val items: List<Publication>)
