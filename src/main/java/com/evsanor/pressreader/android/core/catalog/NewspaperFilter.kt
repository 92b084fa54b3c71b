package com.evsanor.pressreader.android.core.catalog

import android.os.Parcel
import android.os.Parcelable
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
) : Cloneable, Parcelable {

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

    /** The filter row is kept out of sight for this filter. */
    var isHidden: Boolean = false

    /** There are categories or countries to pick from. */
    val hasFilters: Boolean get() = categories.isNotEmpty() || countries.isNotEmpty()

    /** The service whose catalog is searched; null for every service. */
    var service: Service?
        get() = items.firstOrNull()
        @JvmName("assignService") set(value) = setService(value)

    /** The query text, see [query]. */
    val queryText: String? get() = query

    /** Limits the query to this service's catalog. */
    fun setService(service: Service?) {
        items = if (service != null) listOf(service) else emptyList()
    }

    /** The services whose catalogs are searched, see [items]. */
    val services: List<Service> get() = items

    /** Same as [setService]. */
    fun apply(service: Service?) = setService(service)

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

    /**
     * Screens get their filter in their arguments. The services ([items]) stay out of the parcel: a
     * filter read back from one has none, like a filter that was never limited to a service.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = writeTo(dest, flags, true)

    private fun writeTo(dest: Parcel, flags: Int, withParent: Boolean) {
        dest.writeString(category.name)
        dest.writeString(language)
        dest.writeString(sort.name)
        dest.writeString(name)
        dest.writeString(catalogId)
        dest.writeInt(if (isIssueTitle) 1 else 0)
        dest.writeInt(if (isListingIssues) 1 else 0)
        dest.writeStringList(collectionIds)
        dest.writeString(mode.name)
        dest.writeString(type?.name)
        dest.writeString(query)
        dest.writeInt(if (exactMatch) 1 else 0)
        dest.writeInt(if (visibleOnly) 1 else 0)
        dest.writeString(cid)
        dest.writeStringList(ids)
        dest.writeString(url)
        dest.writeString(alias)
        writeChildren(dest, categories, flags)
        writeChildren(dest, countries, flags)
        if (withParent) dest.writeTypedObject(parent, flags) else dest.writeInt(0)
        dest.writeStringArray(columns)
        dest.writeInt(if (isHidden) 1 else 0)
    }

    private fun writeChildren(dest: Parcel, children: List<NewspaperFilter>, flags: Int) {
        dest.writeInt(children.size)
        for (child in children) {
            val own = child.parent === this
            dest.writeInt(if (own) 1 else 0)
            child.writeTo(dest, flags, !own)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NewspaperFilter> {

        override fun createFromParcel(source: Parcel): NewspaperFilter {
            val filter = NewspaperFilter(
                category = Category.valueOf(source.readString()!!),
                language = source.readString() ?: "",
                sort = Sort.valueOf(source.readString()!!),
                name = source.readString(),
                catalogId = source.readString(),
                isIssueTitle = source.readInt() == 1,
                isListingIssues = source.readInt() == 1,
                collectionIds = source.createStringArrayList()
            )
            filter.mode = Mode.valueOf(source.readString()!!)
            filter.type = source.readString()?.let { Publication.PublicationType.valueOf(it) }
            filter.query = source.readString()
            filter.exactMatch = source.readInt() == 1
            filter.visibleOnly = source.readInt() == 1
            filter.cid = source.readString()
            filter.ids = source.createStringArrayList()
            filter.url = source.readString()
            filter.alias = source.readString()
            filter.categories = readChildren(source, filter)
            filter.countries = readChildren(source, filter)
            filter.parent = source.readTypedObject(CREATOR)
            filter.columns = source.createStringArray()
            filter.isHidden = source.readInt() == 1
            return filter
        }

        private fun readChildren(source: Parcel, parent: NewspaperFilter): List<NewspaperFilter> =
            List(source.readInt()) {
                val own = source.readInt() == 1
                createFromParcel(source).also { if (own) it.parent = parent }
            }

        override fun newArray(size: Int): Array<NewspaperFilter?> = arrayOfNulls(size)
    }

    /** How many filters there are to pick from: the categories and the countries. */
    val totalCount: Int get() = categories.size + countries.size

    /**
     * The kind of the filter and what it picks: "books.<name>", "country.<name>" or
     * "category.<name>" for one of its parent's countries or categories, "language.<code>",
     * "category.<category>"; any other filter goes by its name.
     */
    val id: String
        get() = when {
            category == Category.Books -> "books." + name.orEmpty()
            parent?.countries?.contains(this) == true -> "country." + name.orEmpty()
            parent?.categories?.contains(this) == true -> "category." + name.orEmpty()
            language.isNotEmpty() -> "language.$language"
            category != Category.All -> "category." + category.name.lowercase()
            else -> name.orEmpty()
        }
}
