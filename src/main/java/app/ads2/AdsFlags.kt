package app.ads2

/**
 * Whether the user's subscription removes ads; set when the subscription is known.
 */
object AdsFlags {
    @JvmField
    @Volatile
    var isAdFree: Boolean = false
}
