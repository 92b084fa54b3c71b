package app.sync

/**
 * How the library is synchronised with the server; the app container keeps the one in use.
 */
interface SyncStrategy
