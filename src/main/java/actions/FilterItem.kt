package actions

import filters.TopLevelFilter

/** A button of the top-level filter row. */
typealias FilterItem = TopLevelFilter
