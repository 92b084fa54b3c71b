package app.network.requests

import app.xml.XmlNode

/**
 * The answer to a purchase command: the server's error code (0 when the purchases were accepted),
 * its message, and the answer's "response" element.
 */
class PurchaseResponse(
    val errorCode: Int,
    val errorMessage: String?,
    val response: XmlNode?
) {
    val isSuccessful: Boolean
        get() = errorCode == 0
}
