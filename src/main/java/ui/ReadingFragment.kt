package ui

import android.view.View
import app.base.BaseFragment

/**
 * A reading screen under a collapsing app bar: [isAtTop] is true while the bar is fully
 * collapsed, and [holder] is the view that shrinks and slides as the bar collapses.
 */
abstract class ReadingFragment : BaseFragment() {

    var isAtTop: Boolean = false

    lateinit var holder: View
}
