package resolution

/**
 * Settings of supertype resolution.
 */
object ResolutionSettings {

    // How many supertype levels a walk follows; unbounded unless set.
    @JvmField
    var depth = Int.MAX_VALUE
}
