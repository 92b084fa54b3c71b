package articles

/**
 * A run of pages of one newspaper section, as the table of contents lists it. [selected] marks
 * the section that holds the current page.
 */
class Section(val startPage: Page, val endPage: Page, val selected: Boolean)
