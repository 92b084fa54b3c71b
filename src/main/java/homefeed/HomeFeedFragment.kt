package homefeed

import app.ui.FeedFragment

/**
 * The home feed screen, the home of tablet layouts.
 */
class HomeFeedFragment : FeedFragment()
