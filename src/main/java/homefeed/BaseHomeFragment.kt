package homefeed

import app.base.BaseFragment

/**
 * Base of the home tab screens. [S] is the screen state, [E] the events it sends and [V] its view
 * model. The editor of the followed publications is opened from the home screen's header.
 */
abstract class BaseHomeFragment<S, E, V> : BaseFragment() {

    /** Opens the editor of the publications shown on the home screen, in edit mode or not. */
    abstract fun openPublicationsEditor(editMode: Boolean)
}
