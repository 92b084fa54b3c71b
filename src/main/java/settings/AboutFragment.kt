package settings

import app.base.BaseFragment

/**
 * The about screen of the app (version, terms, contacts), opened from the settings.
 */
class AboutFragment : BaseFragment()
