package ads

/** The screen an ad slot belongs to. */
enum class PublicationsFilterType {
    EXPLORE,
    DOWNLOADED
}
