package app.localstore

/**
 * A new filter of the sections lists them from the top.
 */
class SectionsObserver(private val fragment: PublicationsHubFragment) : (Any?) -> Unit {
    override fun invoke(filter: Any?) {
        fragment.sectionsList?.scrollToPosition(0)
    }
}
