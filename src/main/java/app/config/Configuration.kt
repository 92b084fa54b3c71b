package app.config

/** The settings of the home screens that the collections screens read. */
class Configuration(val homeSettings: HomeSettings = HomeSettings()) {

    /**
     * Whether collection items take the extended card layout; which tabs the RSS home shows (with
     * only RSS tabs, the RSS collections screen offers no menu).
     */
    class HomeSettings(val useExtendedItemLayout: Boolean = false, val rssTabsMode: RssTabsMode = RssTabsMode.MULTIPLE_RSS_TABS)

    enum class RssTabsMode {
        MULTIPLE_RSS_TABS,
        MULTIPLE_RSS_ONLY_TABS
    }
}
