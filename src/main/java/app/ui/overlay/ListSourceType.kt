package app.ui.overlay

/** Which tab a publications list was opened from. */
enum class ListSourceType {
    HOME,
    EXPLORE
}
