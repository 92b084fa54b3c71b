package app.books

import app.library.LibraryItem
import app.mylibrary2.MyLibraryItemDbAdapter
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import logging.Logger
import java.util.Date

/**
 * A book in the library. Besides the columns of every library item it keeps the book, its licence
 * and the licence state, stored as JSON in the item's additional_raw_data column. A book whose
 * licence expired, or whose offline reading period ended, is restricted: it must be renewed before
 * it can be read.
 */
open class BookItem : LibraryItem {

    var book: Book? = null
        set(value) {
            field = value
            storeRawData()
        }
    var license: License? = null
        set(value) {
            field = value
            storeRawData()
        }
    @JvmField
    val licenseIds = ArrayList<String>()
    var isMembership: Boolean = false
        set(value) {
            field = value
            storeRawData()
        }
    var isLicenseExpired: Boolean = false
        set(value) {
            field = value
            storeRawData()
        }
    /** Until when the book may be read without a connection to the service. */
    var offlineExpirationDate: Date? = null
        set(value) {
            field = value
            storeRawData()
        }

    /** Where the book's content is downloaded from; null while unknown (the book is not downloaded). */
    @JvmField
    var dataSource: String? = null

    /** A book read back from the library's database (its additional_raw_data column). */
    constructor(rawData: String?) : super() {
        publicationType = Publication.PublicationType.Book
        readRawData(rawData)
    }

    /** A book added to the library, with the licence it was activated with (if any). */
    constructor(book: Book, license: License?) : super() {
        publicationType = Publication.PublicationType.Book
        issueId = book.cid
        title = book.title
        this.book = book
        this.license = license
        if (license != null) {
            licenseIds.add(license.id)
        }
        dataSource = book.content
        storeRawData()
    }

    override fun getCid(): String = book?.cid ?: issueId ?: super.getCid()

    override fun getPreviewUrl(): String? = null

    /** The book cannot be read until its licence is renewed. */
    fun isRestricted(): Boolean {
        val now = Date()
        return isLicenseExpired || license?.isExpired() == true || offlineExpirationDate?.before(now) == true
    }

    /** Keeps the new licence of the book and stores it. */
    fun updateLicense(license: License?) {
        this.license = license
        MyLibraryItemDbAdapter.updateItem(this)
    }

    /** The book is opened for reading: this is remembered with the item. */
    fun open(fromNotification: Boolean) {
        hasLocalChanges = true
        MyLibraryItemDbAdapter.updateItem(this)
    }

    private fun storeRawData() {
        val json = JsonObject()
        val gson = Gson()
        book?.let { json.add("book", gson.toJsonTree(it)) }
        license?.let { json.add("license", gson.toJsonTree(it)) }
        json.add("licenseIds", gson.toJsonTree(licenseIds))
        json.addProperty("membership", isMembership)
        json.addProperty("licenseExpired", isLicenseExpired)
        offlineExpirationDate?.let { json.addProperty("offlineExpiration", it.time) }
        dataSource?.let { json.addProperty("dataSource", it) }
        additionalRawData = json.toString()
    }

    private fun readRawData(rawData: String?) {
        if (rawData.isNullOrEmpty()) {
            return
        }
        try {
            val json = JsonParser.parseString(rawData).asJsonObject
            val gson = Gson()
            if (json.has("book")) book = gson.fromJson(json.get("book"), Book::class.java)
            if (json.has("license")) license = gson.fromJson(json.get("license"), License::class.java)
            json.getAsJsonArray("licenseIds")?.forEach { licenseIds.add(it.asString) }
            isMembership = json.get("membership")?.asBoolean ?: false
            isLicenseExpired = json.get("licenseExpired")?.asBoolean ?: false
            offlineExpirationDate = json.get("offlineExpiration")?.asLong?.let { Date(it) }
            dataSource = json.get("dataSource")?.asString ?: book?.content
            additionalRawData = rawData
        } catch (e: RuntimeException) {
            Logger.error(e)
        }
    }
}
