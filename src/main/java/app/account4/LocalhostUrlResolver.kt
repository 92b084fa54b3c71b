/*
 * A DeliveryServer that builds DeliveryQueue.ashx URLs on localhost port 8080, with the path as
 * the first segment, yet always reports itself disabled and not running.
 */
package app.account4

import tj.DeliveryServer

class LocalhostUrlResolver : DeliveryServer {

    override fun getUrl(path: String): String {
        return String.format("http://localhost:8080/%s/DeliveryQueue.ashx", path)
    }

    override fun isEnabled(): Boolean {
        return false
    }

    override fun isRunning(): Boolean {
        return false
    }
}
