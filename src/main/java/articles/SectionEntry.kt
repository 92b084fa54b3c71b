package articles

/**
 * A run of consecutive pages of one newspaper section, from first to last. isCurrent marks the
 * run that holds the page being read.
 */
class SectionEntry(val first: Page) {
    var last: Page = first
    var isCurrent: Boolean = false
}
