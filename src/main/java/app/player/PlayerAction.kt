package app.player

/** What the player screen is asked to do. */
sealed interface PlayerAction {
    /** The item of the screen's pop-up menu at the position was picked. */
    data class PopUpAction(val position: Int) : PlayerAction
}
