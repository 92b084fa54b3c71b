package com.evsanor.pressreader.android.core.catalog

/** The catalog filters of the publication lists (see NewspaperFilters). */
typealias CatalogFilters = NewspaperFilters
