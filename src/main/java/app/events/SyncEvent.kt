package app.events

/** Posted when the automatic sync setting changes, so the periodic sync is scheduled again or cancelled. */
class SyncEvent
