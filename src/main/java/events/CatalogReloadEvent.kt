package events

/**
 * Posted on the event bus to have the hub screens load their catalog again.
 */
class CatalogReloadEvent
