package sections

import app.base.BaseFragment

/**
 * Picks a section; "open_section" is the request code of the pick, "debug_enabled" shows the debug sections.
 */
class SectionPickerFragment : BaseFragment()
