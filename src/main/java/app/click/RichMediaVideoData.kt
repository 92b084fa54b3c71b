/*
 * Holds an issue date, issue slug and page number, all as strings, with data-class equality and
 * copy.
 */
package app.click

data class RichMediaVideoData(val issueDate: String, val issueSlug: String, val pageNumber: String)
