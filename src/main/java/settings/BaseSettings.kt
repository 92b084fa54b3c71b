package settings

import app.base.BaseFragment

/**
 * Base of the settings screens.
 */
abstract class BaseSettings : BaseFragment()
