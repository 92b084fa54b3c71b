package app.model

/** The co-branding of a search result, under the name the search result models use. */
typealias CoBrandingConfiguration = app.publications.hub.CoBranding
