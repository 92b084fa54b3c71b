package app.collections2

import app.base.BaseFragment

/**
 * The reading preferences screen.
 */
class PreferencesFragment : BaseFragment()
