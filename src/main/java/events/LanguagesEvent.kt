package events

import app.publications.filter.LanguagesFilterRequest

/** The languages filter request, as the top-level filter row sends it. */
typealias LanguagesEvent = LanguagesFilterRequest
