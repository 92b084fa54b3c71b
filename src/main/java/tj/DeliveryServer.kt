package tj

/**
 * A server the XML requests (DeliveryQueue.ashx) can be sent to: the address of a service's
 * endpoint, and whether the server is in use and busy.
 */
interface DeliveryServer {
    /** The endpoint address for the service path. */
    fun getUrl(path: String): String

    fun isEnabled(): Boolean

    fun isRunning(): Boolean
}
