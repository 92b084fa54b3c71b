package catalog

/** The process's catalog component, once built. */
object CatalogComponentHolder {
    @JvmStatic
    var component: CatalogComponent? = null
}
