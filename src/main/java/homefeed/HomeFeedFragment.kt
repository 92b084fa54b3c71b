package homefeed

import app.base.BaseFragment

/**
 * The home feed screen, the home of tablet layouts.
 */
class HomeFeedFragment : BaseFragment()
