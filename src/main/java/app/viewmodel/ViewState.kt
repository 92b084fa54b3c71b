/*
 * Lets code in app.viewmodel use the MVI view state type under this package.
 */
package app.viewmodel

typealias ViewState = mvi.ViewState
