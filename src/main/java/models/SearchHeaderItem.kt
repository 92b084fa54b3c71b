package models

import app.catalog.items.SearchHeaderBlock

/**
 * The header of a section of search results: the query the section shows results for and the
 * section's position among the results.
 */
open class SearchHeaderItem(type: SearchHeaderBlock.ArticleType, val query: String?, val position: Int) : SearchHeaderBlock(type)
