package librarysync

import sync.ConflictStrategy
import sync.SyncHandler

/**
 * Resolves conflicts of the library (my library items) during a sync.
 */
class LibrarySyncHandler(strategy: ConflictStrategy) : SyncHandler(strategy)
