package app.util

/** Helpers for the id lists sent to the server. */
object CollectionUtils {

    /** The ids as one comma separated list, the form the issue requests take. */
    @JvmStatic
    fun joinIds(ids: List<String>): String = ids.joinToString(",")
}
