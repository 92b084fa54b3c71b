package app.player.radio

/** The player's state check; a non-null result stops the state's handling. Nothing is pending here. */
class Guard {
    fun check(): Any? = null

    companion object {
        @JvmField
        val instance = Guard()
    }
}
