package account

/** How many entries a cache keeps at most. */
class CacheSize(val maxEntries: Int)
