package catalog

import app.database.CatalogRepository
import app.di4.AppComponent

/**
 * Component of the catalog screens: gives them the catalog of the core component.
 */
class CatalogComponent(val coreComponent: AppComponent) {
    fun catalog(): CatalogRepository = coreComponent.downloadManager()
}
