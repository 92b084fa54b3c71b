package homefeed

import app.base.BaseFragment

/**
 * The list of the latest issues, the home of phone layouts.
 */
class IssuesListFragment : BaseFragment()
