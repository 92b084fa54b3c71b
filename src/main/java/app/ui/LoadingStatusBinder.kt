package app.ui

/** Shows a load's state in a loading status view, the same as [app.ui.overlay.LoadingStatusHelper]. */
typealias LoadingStatusBinder = app.ui.overlay.LoadingStatusHelper
