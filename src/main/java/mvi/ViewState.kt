package mvi

/**
 * A state of the view that its view model publishes.
 */
interface ViewState
