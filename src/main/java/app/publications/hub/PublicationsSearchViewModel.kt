package app.publications.hub

/** The search screen's view model, under the name the publications result handlers use. */
typealias PublicationsSearchViewModel = SearchViewModel
