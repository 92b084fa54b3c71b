package app.mvi

/**
 * A one-off result a view model posts to its view (a navigation, a list to show once).
 */
interface ViewResult
