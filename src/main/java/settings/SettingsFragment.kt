package settings

import app.base.BaseFragment

/**
 * The settings screen.
 */
class SettingsFragment : BaseFragment()
