package app.events

/** The launcher's name for the change of a service's user info. */
typealias ServiceUpdateEvent = ServiceUserInfoChangedEvent
