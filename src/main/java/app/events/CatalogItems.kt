/*
 * Pairs a Catalog with its Publication list; equality is by identity, since this is not a data
 * class.
 */
package app.events

import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.core.catalog.Catalog

class CatalogItems(val catalog: Catalog, val items: List<Publication>)
