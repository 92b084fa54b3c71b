package app.account2

import app.base.BaseFragment

/**
 * The news screen.
 */
class NewsFragment : BaseFragment()
