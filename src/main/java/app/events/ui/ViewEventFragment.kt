package app.events.ui

import app.base.BaseFragment

/**
 * A screen driven by [ViewEvent]s: the dialogs and buttons of this package hand the user's choice
 * to it through [sendEvent], and only while it is not finishing.
 */
abstract class ViewEventFragment : BaseFragment() {

    /** True once the screen is being removed or its activity is finishing. */
    val isFinishing: Boolean
        get() = isRemoving || activity?.isFinishing ?: true

    /** Hands one view event to the screen's view model. */
    abstract fun sendEvent(event: ViewEvent)
}
