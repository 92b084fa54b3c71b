package app.player

import model.Section2

/** What the player screen's toolbar shows as playback moves on. */
sealed interface PreferenceWriter {
    data class SectionChanged(val section: Section2) : PreferenceWriter
    data class SubtitleChanged(val text: String) : PreferenceWriter
}
