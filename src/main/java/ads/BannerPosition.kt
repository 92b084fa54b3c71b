package ads

/** Where on a screen a banner slot sits. */
enum class BannerPosition {
    TOPFIXED,
    TOP,
    INLINE,
    BOTTOM
}
