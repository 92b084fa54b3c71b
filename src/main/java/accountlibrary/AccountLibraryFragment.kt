package accountlibrary

import app.base.BaseFragment

/**
 * The library of a single account on a single provider.
 */
class AccountLibraryFragment : BaseFragment()
