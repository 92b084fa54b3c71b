/*
 * Fetches bundle data over REST and maps the JSON into model objects. Both calls send a GET
 * through RestRequest for the given service and accept either a bare array or an object holding an
 * "items" array. Each element goes through a tolerant parser that fills in defaults for missing
 * fields. The bundle list comes back as a Single and the user's products as an Observable that
 * emits one list.
 */
package app.bundles

import app.catalog.ProductStatus
import bundles.UserBundleProduct
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.net.RestRequest
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date

/** The bundles the service sells and the bundle products the user holds. */
object BundlesApi {

    @JvmStatic
    fun getBundles(service: Service): Single<List<Bundle>> =
        RestRequest(service, "v1/bundles").get().map { json -> items(json).map(::parseBundle) }

    /**
     * The Single is turned into an Observable, so it emits the single parsed list and then
     * completes.
     */
    @JvmStatic
    fun getUserBundleProducts(service: Service): Observable<List<UserBundleProduct>> =
        RestRequest(service, "v1/user/bundles").get()
            .map { json -> items(json).map(::parseUserBundleProduct) }
            .toObservable()

    /** The array itself, or the "items" array of an object. */
    private fun items(json: JsonElement): List<JsonObject> {
        // An object without "items" yields null here, which the next line turns into an empty
        // list; JSON that is neither array nor object makes asJsonObject throw.
        val array = if (json.isJsonArray) json.asJsonArray else json.asJsonObject.getAsJsonArray("items")
        return array?.map { it.asJsonObject }.orEmpty()
    }

    /**
     * Returns null for both a missing field and an explicit JSON null, so callers cannot tell the
     * two apart.
     */
    private fun JsonObject.string(name: String): String? =
        get(name)?.takeUnless { it.isJsonNull }?.asString

    /**
     * The value is read as epoch milliseconds: 86400000 gives a Date one day after the epoch.
     */
    private fun JsonObject.date(name: String): Date? =
        get(name)?.takeUnless { it.isJsonNull }?.asLong?.let { Date(it) }

    /**
     * Missing fields get defaults: an empty id, false for autoRenewing, valid and allTitles, 0 for
     * sortValue and status, but true for isAvailable.
     */
    private fun parseBundle(json: JsonObject): Bundle {
        // newspaperInfos holds one entry per title id, in the same order.
        val titleIds = json.getAsJsonArray("titleIds")?.map { it.asString }.orEmpty()
        return Bundle(
            id = json.string("id").orEmpty(),
            description = json.string("description"),
            price = json.string("price"),
            autoRenewing = json.get("autoRenewing")?.asBoolean ?: false,
            valid = json.get("valid")?.asBoolean ?: false,
            validUntil = json.date("validUntil"),
            titleIds = titleIds,
            newspaperInfos = titleIds.map { Bundle.NewspaperInfo(it) },
            sortValue = json.get("sortValue")?.asInt ?: 0,
            status = json.get("status")?.asInt ?: 0,
            isAvailable = json.get("isAvailable")?.asBoolean ?: true,
            allTitles = json.get("allTitles")?.asBoolean ?: false
        )
    }

    /**
     * A missing bundleProduct object gives a BundleProduct with null id, null name and
     * includesBundle false. Status is Active only when the string exactly equals the enum name
     * "Active"; "active", any other value or no status at all gives Inactive.
     */
    private fun parseUserBundleProduct(json: JsonObject): UserBundleProduct {
        val product = json.getAsJsonObject("bundleProduct")
        return UserBundleProduct(
            userProductId = json.get("userProductId")?.asInt ?: 0,
            bundleProduct = BundleProduct(
                product?.string("id"),
                product?.string("name"),
                product?.get("includesBundle")?.asBoolean ?: false
            ),
            status = if (json.string("status") == ProductStatus.Active.name) ProductStatus.Active else ProductStatus.Inactive,
            renewDate = json.date("renewDate")
        )
    }
}
