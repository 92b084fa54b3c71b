package app.publications.hub

/** The publications hub's view model, under the name its handlers use. */
typealias PublicationsHubViewModel = PublicationsFeedViewModel
