package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/** The catalog query's sort for a configured sort; the configured order is the catalog's rating order. */
fun toNewspaperFilterSortType(sort: Sort?): NewspaperFilter.Sort = when (sort) {
    Sort.Alpha -> NewspaperFilter.Sort.Title
    Sort.Date -> NewspaperFilter.Sort.Date
    else -> NewspaperFilter.Sort.Rate
}

@JvmName("sortType")
fun Sort.toNewspaperFilterSortType(): NewspaperFilter.Sort = toNewspaperFilterSortType(this)
