package app.localstore

/**
 * Switches the details screen between its content and the no-connection view.
 */
internal class ConnectivityHandler(private val fragment: PublicationDetailsFragment) : (Boolean) -> Unit {
    override fun invoke(connected: Boolean) {
        fragment.setLoadingVisible(connected)
    }
}
