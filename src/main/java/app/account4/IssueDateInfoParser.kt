package app.account4

/** The start listener that adds an issue date entry for each date element of a response. */
typealias IssueDateInfoParser = IssueDateListener
