package mvi

/**
 * Something the view tells its view model: a click, a result, a lifecycle step.
 */
interface ViewEvent
