package flags

import app.remote.Flags

/**
 * The count flag: how many times an operation may run, 0 when the flag is not set.
 */
class CountFlags(private val count: Long) {

    fun countValue(): Long = count

    /**
     * Reads the flag anew from the app's flag values on each call.
     */
    class Holder {
        fun current(): CountFlags = CountFlags(Flags.getLong(NAME, 0L))
    }

    companion object {
        const val NAME = "count"

        @JvmField
        val holder = Holder()
    }
}
