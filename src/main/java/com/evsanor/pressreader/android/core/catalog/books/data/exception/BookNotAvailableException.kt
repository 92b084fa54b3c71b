package com.evsanor.pressreader.android.core.catalog.books.data.exception

/**
 * The book cannot be read: no license or no content is available for it.
 */
class BookNotAvailableException : Exception("The book cannot be read: no license or no content is available for it.")
