package app.compass.model

/** The reader's access level as the page tracking reports it (see [app.access.AccessLevel]). */
typealias AccessLevel = app.access.AccessLevel
