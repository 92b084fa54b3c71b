package app.player

import model.Section2

/** What the player screen's toolbar shows as playback moves on. */
sealed interface PlayerToolbarChange {
    data class SectionChanged(val section: Section2) : PlayerToolbarChange
    data class SubtitleChanged(val text: String) : PlayerToolbarChange
}
