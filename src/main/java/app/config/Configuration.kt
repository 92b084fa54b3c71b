package app.config

/** The settings of the home screens that the collections screens read. */
class Configuration(val homeSettings: HomeSettings = HomeSettings()) {

    /** Whether collection items take the extended card layout. */
    class HomeSettings(val useExtendedItemLayout: Boolean = false)
}
