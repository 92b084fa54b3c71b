package app.download

/**
 * The screen an ad slot belongs to; with a [AdKind] it names a slot of the ads manager.
 */
enum class AdScreen {
    HOME,
    ARTICLE,
}
