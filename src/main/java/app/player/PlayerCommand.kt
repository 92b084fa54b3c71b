package app.player

/** Commands the player screen carries out. */
sealed interface PlayerCommand {
    /** Closes the player screen. */
    object Dismiss : PlayerCommand
    object PlayPause : PlayerCommand
    object Next : PlayerCommand
    object Previous : PlayerCommand
}
