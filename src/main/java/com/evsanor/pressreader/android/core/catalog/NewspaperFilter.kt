package com.evsanor.pressreader.android.core.catalog

import com.evsanor.pressreader.android.core.Service

/**
 * What a catalog query asks for: which publications (category, language, name, catalog or
 * publication ids, kind, services), how they are sorted, and which stored columns are read. A
 * filter made from a [Mode] stands for one of the fixed lists of the app (downloaded, favorites,
 * ...), titled for display.
 */
class NewspaperFilter(
    @JvmField var category: Category = Category.All,
    @JvmField var language: String = "",
    @JvmField var sort: Sort = Sort.Date,
    @JvmField var name: String? = null,
    @JvmField var catalogId: String? = null,
    /** Only publications shown as issue titles. */
    @JvmField var isIssueTitle: Boolean = false,
    /** The query lists issues (dates) rather than publications. */
    @JvmField var isListingIssues: Boolean = false,
    @JvmField var collectionIds: List<String>? = null,
    /** The services whose catalogs are searched. */
    @JvmField var items: List<Service> = emptyList()
) : Cloneable {

    /** The fixed lists a filter can stand for; [All] is a plain catalog query. */
    enum class Mode { All, Downloaded, Favorites, Featured, LatestIssueDates }

    enum class Sort { Date, Title, Rate, Popularity }

    enum class Category { All, Newspapers, Magazines, Books }

    /** A filter of the featured lists: which list, for which catalog entry, and its size. */
    class Params(@JvmField val type: Type, @JvmField val id: String?, @JvmField val limit: Int) {
        enum class Type { FEATURED, LATEST, POPULAR }
    }

    constructor(mode: Mode, title: String, sort: Sort) : this(sort = sort, name = title) {
        this.mode = mode
    }

    @JvmField
    var mode: Mode = Mode.All

    /** The kind of publication looked for; null for every kind. */
    @JvmField
    var type: Publication.PublicationType? = null

    /** Free-text search in the publications' names. */
    @JvmField
    var query: String? = null

    /** The cid must match exactly, not as a prefix. */
    @JvmField
    var exactMatch: Boolean = false

    /** Only publications visible in the catalog. */
    @JvmField
    var visibleOnly: Boolean = false

    /** One publication, by its cid. */
    @JvmField
    var cid: String? = null

    /** Same as [cid]. */
    val c: String? get() = cid

    /** Several publications, by cid. */
    @JvmField
    var ids: List<String>? = null

    /** A filter that opens a web page instead of a catalog list. */
    @JvmField
    var url: String? = null

    /** The name the catalog shows this filter under, when it differs from [name]. */
    var alias: String? = null

    @JvmField
    var categories: List<NewspaperFilter> = emptyList()

    @JvmField
    var countries: List<NewspaperFilter> = emptyList()

    /** The filter this one refines, null for a top-level filter. */
    @JvmField
    var parent: NewspaperFilter? = null

    /** The stored columns read by the query; null reads them all. */
    @JvmField
    var columns: Array<String>? = null

    /** Limits the query to this service's catalog. */
    fun setService(service: Service?) {
        items = if (service != null) listOf(service) else emptyList()
    }

    fun setCids(cids: List<String>) {
        ids = ArrayList(cids)
    }

    fun setColumns(columns: Array<String>) {
        this.columns = columns
    }

    fun setSort(sort: Sort) {
        this.sort = sort
    }

    public override fun clone(): NewspaperFilter {
        val copy = super.clone() as NewspaperFilter
        copy.ids = ids?.let { ArrayList(it) }
        copy.collectionIds = collectionIds?.let { ArrayList(it) }
        copy.columns = columns?.clone()
        return copy
    }
}
