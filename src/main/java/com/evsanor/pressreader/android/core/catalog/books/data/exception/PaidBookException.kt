package com.evsanor.pressreader.android.core.catalog.books.data.exception

/**
 * The book must be bought before it can be read.
 */
class PaidBookException : Exception("The book must be bought before it can be read.")
