package platform

/**
 * Settings of the analytics platform client that must be set before [PlatformClient.initialize].
 */
object ClientConstants {
    /** The name the client reports itself under. */
    @JvmField
    var platformName: String = ""
}
