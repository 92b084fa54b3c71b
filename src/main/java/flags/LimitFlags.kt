package flags

import app.remote.Flags

/**
 * The limit flag: an upper bound set for the app, 0 when the flag is not set.
 */
class LimitFlags(private val limit: Long) {

    fun limitValue(): Long = limit

    /**
     * Reads the flag anew from the app's flag values on each call.
     */
    class Holder {
        fun current(): LimitFlags = LimitFlags(Flags.getLong(NAME, 0L))
    }

    companion object {
        const val NAME = "limit"

        @JvmField
        val holder = Holder()
    }
}
