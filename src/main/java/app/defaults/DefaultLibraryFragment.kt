package app.defaults

import app.base.BaseFragment

/**
 * The library screen of builds whose configuration turns on the default library.
 */
class DefaultLibraryFragment : BaseFragment()
