package com.evsanor.pressreader.android.core.catalog

/**
 * The filter a publications search starts from.
 */
fun defaultFilter(): NewspaperFilter = NewspaperFilters.defaultFilter()
