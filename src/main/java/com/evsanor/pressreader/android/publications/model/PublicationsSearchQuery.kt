package com.evsanor.pressreader.android.publications.model

import app.search.PublicationsSearchRepository.SortType

/**
 * The text typed into the publications search and the order asked for its results.
 */
data class PublicationsSearchQuery(val text: String, val sorting: SortType)
