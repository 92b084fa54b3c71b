package events

import app.publications.filter.CountriesFilterRequest

/** The countries filter request, as the top-level filter row sends it. */
typealias CountriesEvent = CountriesFilterRequest
