package app.library

/**
 * Events about the library posted on the app's event bus.
 */
sealed class LibraryEvent {
    /** The licence of a book of the library was renewed. */
    class LicenseRenewed : LibraryEvent()
}
