package app.sync

/**
 * The synchronisation the app uses unless another strategy is set on the app container.
 */
class DefaultSyncStrategy : SyncStrategy
