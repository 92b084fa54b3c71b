package com.evsanor.pressreader.android.publications.model

/** A section of the publications hub: the titles it lists and their order. Used as a cache key. */
data class Section(
    val cidFilter: CidFilter = CidFilter.All,
    val sort: Sort = Sort.Rate
)
