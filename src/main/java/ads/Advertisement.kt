package ads

import app.download.AdItem

/**
 * An ad the service configured for a screen slot.
 */
open class Advertisement(adUnitId: String) : AdItem(adUnitId) {

    /** A banner shown in a screen's banner holder. */
    open class Banner(adUnitId: String) : Advertisement(adUnitId)

    /** An ad shown between the rows of a list. */
    open class Inline(adUnitId: String) : Advertisement(adUnitId)
}
