package app.publications.ui

/** The hub's sections adapter, whose listener the hub's row listeners tell. */
typealias HubSectionsAdapter = adapter.PublicationsHubFragmentAdapter
