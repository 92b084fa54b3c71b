package util

import articles.Section
import articles.SectionEntry

/**
 * The page runs as table of contents sections, in the same order; the current run is the
 * selected section.
 */
fun List<SectionEntry>.toSections(): List<Section> = map { Section(it.first, it.last, it.isCurrent) }
