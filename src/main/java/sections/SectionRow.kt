package sections

import rules.SectionRule

/** One row of a section: the layouts it may take, by preference. */
class SectionRow(val rules: List<SectionRule>)
