package app.search

import app.ads.AdvSearchParams

/**
 * One article search: the query with its advanced options and how many articles a page holds.
 */
data class ArticleSearchParams(
    val advParams: AdvSearchParams,
    val pageSize: Int
)
