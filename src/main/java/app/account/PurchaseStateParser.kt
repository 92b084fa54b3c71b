/*
 * Builds an AccessStatus from a store-state XML node: a bundle balance from "user-bundles", the
 * subscription and trial flags from the "issue" result code, and a list of IapProduct from
 * "products".
 */
package app.account

import com.evsanor.pressreader.android.iap.IapProduct
import di.AccessStatus
import app.xml.XmlNode

class PurchaseStateParser {
    fun parseStoreState(node: XmlNode): AccessStatus {
        // Only children with a "balance" attribute and "is-expired" equal to "0" count; a child
        // without "is-expired" is left out.
        val bundles = node.getChild("user-bundles").children.filter { it.attributes.containsKey("balance") && it.attributes["is-expired"] == "0" }
        val hasBalance = bundles.isNotEmpty()
        val balance = if (hasBalance) bundles.first().attributes["balance"]?.toInt() ?: 0 else 0

        val result = node.getChild("issue").attributes["result"]
        // Any other result code, or none, leaves both flags false.
        val isSubscribed = result == "0"
        val isInTrial = result == "10"
        val price = node.getChild("issue").attributes["price-formatted"].toString()

        val products = node.getChild("products").children.map {
                IapProduct(
                    it.attributes["product-name"],
                    it.attributes["sku"],
                    it.attributes["is-subscription"] == "1",
                    it.attributes["non-consumable"] == "1",
                    it.attributes["is-renewable"] == "1",
                    it.attributes["back-issues"],
                    it.attributes["internal-bundle-id"]
                )
        }.toList()

        return AccessStatus(isSubscribed, isInTrial, products, balance, hasBalance, price)
    }
}
