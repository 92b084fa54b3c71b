package app.events

/** The name the auto-translation uses for the change of a service's user info. */
typealias ServiceUpdated = ServiceUserInfoChangedEvent
