package com.evsanor.pressreader.android.core.catalog.books.data.exception

/**
 * The account reached the number of books it may download.
 */
class BookDownloadingLimitException : Exception("The account reached the number of books it may download.")
