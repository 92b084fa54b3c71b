package ads

/** The screen an ad slot belongs to. */
enum class AdPage {
    EXPLORE,
    DOWNLOADED
}
