package app.download

/**
 * The kind of ad a slot shows: a banner at the top, an inline banner between the items, or an
 * interstitial between articles.
 */
enum class AdKind {
    TOP,
    INLINE,
    INTERSTITIAL,
}
