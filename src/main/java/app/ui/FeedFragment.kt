package app.ui

import app.base.BaseFragment

/**
 * The article feed screen; its arguments come from the navigator's bundle.
 */
class FeedFragment : BaseFragment()
