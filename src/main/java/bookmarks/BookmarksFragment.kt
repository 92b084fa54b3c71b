package bookmarks

import app.base.BaseFragment

/**
 * The user's bookmarked articles; its arguments come from the navigator's bundle.
 */
class BookmarksFragment : BaseFragment()
