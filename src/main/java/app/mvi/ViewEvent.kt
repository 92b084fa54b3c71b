/*
 * Makes mvi.ViewEvent usable under the app.mvi package name.
 */
package app.mvi

typealias ViewEvent = mvi.ViewEvent
