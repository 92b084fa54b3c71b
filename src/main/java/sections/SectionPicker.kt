package sections

import articles.SectionEntry

/**
 * The list of an issue's sections the reader picks from.
 */
class SectionPicker {

    /**
     * Told which section was picked.
     */
    interface Listener {
        fun onSectionClick(section: SectionEntry)
    }
}
