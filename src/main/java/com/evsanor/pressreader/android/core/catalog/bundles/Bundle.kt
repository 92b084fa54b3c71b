package com.evsanor.pressreader.android.core.catalog.bundles

import app.common.IssuePeriod
import com.evsanor.pressreader.android.core.catalog.Publication
import java.util.Date

/**
 * A bundle of the catalog: a product giving access to a set of titles ([titleIds]), sold at
 * [price] (null when it cannot be bought directly). [newspaperInfos] describe its titles;
 * [newspapers] holds the catalog entries of those titles once they are loaded.
 */
class Bundle(
    @JvmField val id: String,
    @JvmField val description: String? = null,
    @JvmField val price: String? = null,
    @JvmField val autoRenewing: Boolean = false,
    /** Whether the user's purchase of the bundle is valid now. */
    @JvmField val valid: Boolean = false,
    @JvmField val validUntil: Date? = null,
    @JvmField val titleIds: List<String> = emptyList(),
    @JvmField val newspaperInfos: List<NewspaperInfo> = emptyList(),
    /** The order of the bundle in the lists, highest first. */
    @JvmField val sortValue: Int = 0,
    /** The bundle's state on the server; 1 is a live bundle. */
    @JvmField val status: Int = 0,
    /** False once the bundle is dropped from sale. */
    @JvmField val isAvailable: Boolean = true,
    /** The bundle gives access to every title of the catalog, whatever [titleIds] lists. */
    @JvmField val allTitles: Boolean = false
) {

    /** One title of the bundle, with what the catalog says about its latest issue. */
    class NewspaperInfo(@JvmField val cid: String) {
        @JvmField
        var issueDate: Date? = null

        @JvmField
        var title: String? = null

        @JvmField
        var frequency: IssuePeriod? = null
    }

    @JvmField
    val newspapers: MutableList<Publication> = ArrayList()

    fun getSortValue(): Int = sortValue

    /** A bundle with a price can be bought unless the user already holds a valid one. */
    fun isPurchasable(): Boolean = price != null && !valid

    fun includesAny(vararg cids: String): Boolean = cids.any { it in titleIds }

    fun includesAllTitles(): Boolean = allTitles

    fun includesAnyTitle(vararg cids: String): Boolean = cids.any { it in titleIds }
}
