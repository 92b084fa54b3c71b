package sections

import app.base.BaseFragment

/**
 * A section of the feed; its arguments come from the navigator's bundle.
 */
class SectionFragment : BaseFragment()
