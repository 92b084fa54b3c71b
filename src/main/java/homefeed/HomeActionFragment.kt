package homefeed

import app.base.BaseFragment

/**
 * A card of the home feed with one action button (e.g. "start reading"); the button's clicks go
 * to the card's model.
 */
open class HomeActionFragment : BaseFragment() {

    /** What the card's action does. */
    interface ActionModel {
        fun onActionClick()
    }

    lateinit var viewModel: ActionModel
}
