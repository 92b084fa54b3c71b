package app.factory

import app.base.BaseFragment

/**
 * The menu screen, the fallback of the menu tab when no account or library screen applies.
 */
class MenuFragment : BaseFragment()
