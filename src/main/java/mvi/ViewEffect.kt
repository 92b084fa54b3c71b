package mvi

/**
 * Something the view model asks the view to do once: a dialog, a navigation, a message.
 */
interface ViewEffect
