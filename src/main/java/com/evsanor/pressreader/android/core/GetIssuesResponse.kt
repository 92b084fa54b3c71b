package com.evsanor.pressreader.android.core

import android.os.Parcel
import android.os.Parcelable
import app.account4.IssueRequests
import app.di4.AppContainer
import com.android.billingclient.api.ProductDetails
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.evsanor.pressreader.android.iap.IapProduct
import java.text.ParseException
import java.util.Date

/**
 * The answer of the "get-issues" request for one issue: the issue element's attributes ([data]:
 * result, price, request-access-result, cid, date, ...), the store products offered for it and the
 * service it was asked on. Passed to the order screens in a Bundle, so it is Parcelable; the service
 * travels as its id and is looked up again on the other side.
 */
class GetIssuesResponse() : Parcelable {

    var data: MutableMap<String, String> = LinkedHashMap()
    var service: Service? = null
    var hasPrice = false
    var isFinished = false
    var isLimited = false
    var userEmail: String? = null

    /** Issues the answer lists besides the asked one (its supplements). */
    var issues: List<String> = emptyList()

    /** Store product ids offered for the issue. */
    private var productIdList: MutableList<String> = ArrayList()

    /** Store products offered for the issue, with their store details once loaded. */
    var iapProducts: MutableList<IapProduct> = ArrayList()

    var bundleProducts: List<BundleProduct> = emptyList()

    constructor(
        data: Map<String, String>,
        productIds: List<Any?>?,
        bundleProducts: List<BundleProduct>,
        service: Service?,
        hasPrice: Boolean,
        isFinished: Boolean,
        isLimited: Boolean,
        issues: List<String>?
    ) : this() {
        this.data = LinkedHashMap(data)
        productIds?.forEach { if (it != null) productIdList.add(it.toString()) }
        this.bundleProducts = bundleProducts
        this.service = service
        this.hasPrice = hasPrice
        this.isFinished = isFinished
        this.isLimited = isLimited
        this.issues = issues ?: emptyList()
    }

    /** Same as [data]: the issue element's attributes. */
    val attributes: MutableMap<String, String>
        get() = data

    val cid: String?
        get() = data["cid"]

    /** The issue's date from the "date" attribute (yyyy-MM-dd); null when absent or malformed. */
    val issueDate: Date?
        get() = data["date"]?.let {
            try {
                IssueRequests.createDateFormat().parse(it)
            } catch (e: ParseException) {
                null
            }
        }

    fun productIds(): MutableList<String> = productIdList

    fun setProducts(products: List<IapProduct>?) {
        iapProducts = products?.toMutableList() ?: ArrayList()
    }

    /** Attaches the loaded store details to the products of the same sku. */
    fun updateSkuDetails(details: Map<String, ProductDetails>) {
        for (product in iapProducts) {
            details[product.sku]?.let { product.productDetails = it }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(data.size)
        for ((key, value) in data) {
            dest.writeString(key)
            dest.writeString(value)
        }
        dest.writeLong(service?.id ?: -1L)
        dest.writeInt(if (hasPrice) 1 else 0)
        dest.writeInt(if (isFinished) 1 else 0)
        dest.writeInt(if (isLimited) 1 else 0)
        dest.writeString(userEmail)
        dest.writeStringList(issues)
        dest.writeStringList(productIdList)
    }

    override fun describeContents(): Int = 0

    override fun hashCode(): Int {
        var result = data.hashCode()
        result = 31 * result + (service?.id?.hashCode() ?: 0)
        result = 31 * result + productIdList.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetIssuesResponse) return false
        return data == other.data && service?.id == other.service?.id && productIdList == other.productIdList
    }

    companion object CREATOR : Parcelable.Creator<GetIssuesResponse> {

        override fun createFromParcel(source: Parcel): GetIssuesResponse {
            val response = GetIssuesResponse()
            val map = LinkedHashMap<String, String>()
            repeat(source.readInt()) {
                val key = source.readString()
                val value = source.readString()
                if (key != null && value != null) {
                    map[key] = value
                }
            }
            response.data = map
            val serviceId = source.readLong()
            if (serviceId >= 0) {
                response.service = AppContainer.current().serviceManager.getServiceById(serviceId)
            }
            response.hasPrice = source.readInt() == 1
            response.isFinished = source.readInt() == 1
            response.isLimited = source.readInt() == 1
            response.userEmail = source.readString()
            response.issues = source.createStringArrayList() ?: emptyList()
            response.productIdList = source.createStringArrayList() ?: ArrayList()
            return response
        }

        override fun newArray(size: Int): Array<GetIssuesResponse?> = arrayOfNulls(size)
    }

    /** The issue's title, as the order put it in under "issue-title"; null when absent. */
    val title: String?
        get() = data["issue-title"]

    /** Set when the issue is to be opened once it is bought; null counts as no. */
    var openAfterPurchase: Boolean? = null
}
