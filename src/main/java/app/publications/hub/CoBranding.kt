package app.publications.hub

/**
 * The partner branding loaded for the current service, as the publications list shows it.
 */
class CoBranding(val configuration: Any) {

    companion object {
        fun from(configuration: Any): CoBranding = CoBranding(configuration)
    }
}
