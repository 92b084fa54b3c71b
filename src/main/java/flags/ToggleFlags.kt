package flags

import app.remote.Flags

/**
 * The toggle flag: on or off, off when the flag is not set.
 */
class ToggleFlags(private val toggle: Boolean) {

    fun toggleValue(): Boolean = toggle

    /**
     * Reads the flag anew from the app's flag values on each call.
     */
    class Holder {
        fun current(): ToggleFlags = ToggleFlags(Flags.context[NAME] as? Boolean ?: false)
    }

    companion object {
        const val NAME = "toggle"

        @JvmField
        val holder = Holder()
    }
}
