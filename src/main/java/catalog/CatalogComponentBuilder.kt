package catalog

import app.di4.AppComponent

/** Collects the parent component of a [CatalogComponent]. */
class CatalogComponentBuilder {
    var coreComponent: AppComponent? = null
}
