package app.publications.ui

import analytics.EventTracker

/**
 * Drives a promo card of the publications hub: reports its actions to the tracker and hands the
 * "proceed" tap to the screen that shows it.
 */
class PublicationsController(val tracker: EventTracker) {

    interface Listener {
        fun onProceedClicked()
    }

    var listener: Listener? = null
}
