package app.events

/** The launcher's name for the change of the active service. */
typealias ServiceChangedEvent = ServiceChanged
