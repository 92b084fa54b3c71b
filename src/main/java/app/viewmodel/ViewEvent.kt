/*
 * Lets code in app.viewmodel use the MVI view event type under this package.
 */
package app.viewmodel

typealias ViewEvent = mvi.ViewEvent
