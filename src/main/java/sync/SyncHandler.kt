package sync

/**
 * Resolves sync conflicts of one kind of data with [strategy]; the app container keeps the handlers
 * in use.
 */
open class SyncHandler(val strategy: ConflictStrategy) {

    /**
     * Picks the version to keep of an entry changed on both sides, given when each side changed it.
     * Under [ConflictStrategy.Merge] the newer change wins.
     */
    open fun <T> resolve(local: T, localModified: Long, remote: T, remoteModified: Long): T = when (strategy) {
        ConflictStrategy.ServerWins -> remote
        ConflictStrategy.DeviceWins -> local
        ConflictStrategy.Merge -> if (localModified > remoteModified) local else remote
    }
}
