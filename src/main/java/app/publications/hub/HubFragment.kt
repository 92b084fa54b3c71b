package app.publications.hub

/**
 * A hub screen that can reload what it shows.
 */
interface HubFragment {
    fun refresh()
}
