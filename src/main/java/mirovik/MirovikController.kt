package mirovik

/**
 * The mirovik (hotspot) controller under the name the issue screen uses.
 */
typealias MirovikController = app.hotspot.HotspotManager
