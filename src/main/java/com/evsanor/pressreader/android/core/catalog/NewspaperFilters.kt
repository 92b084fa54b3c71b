package com.evsanor.pressreader.android.core.catalog

/** The catalog filters of the publication lists (see CatalogFilters). */
typealias NewspaperFilters = CatalogFilters
