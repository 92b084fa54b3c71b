package sync

/**
 * What a sync handler does when the device and the server both changed an entry.
 */
enum class ConflictStrategy {
    /** Keeps both changes where they do not overlap; the newer one wins where they do. */
    Merge,
    /** The server's version wins. */
    ServerWins,
    /** The device's version wins. */
    DeviceWins
}
