package com.evsanor.pressreader.android.flow.base

import articles.ParseContext

/**
 * Tells a flow screen where the reader is in the issue: the parsed pages, the current
 * page (1-based) and the page count, for the screen's page position title.
 */
interface PagePositionProvider {
    val parseContext: ParseContext?
    val pageIndex: Int
    val totalPages: Int
}
