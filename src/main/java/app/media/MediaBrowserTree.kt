/*
 * Loads the root catalog sections when constructed, records a load state per media id and tells a
 * registered listener when that load ends. It also turns drawable resources and publications into
 * MediaMetadataCompat items and finds cached items by media id. The constructor starts the root
 * load, which later calls setStatusAndNotify on the main thread. That call reads statusMap and
 * listeners, so a listener must be in the map before the load ends to hear its result.
 */
package app.media

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import com.bumptech.glide.Glide
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.bumptech.glide.request.RequestOptions
import feed.CategoryFeed
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import app.common.UrlBuilder
import app.database.CatalogRepository
import io.reactivex.disposables.CompositeDisposable
import androidx.core.content.ContextCompat
import app.extensions.addDisposable
import app.library.MyLibraryCatalog
import app.books.BookItem
import radio.RadioRepository
import app.documents.RemoteItem

/**
 * Builds MediaMetadataCompat items for the media browser.
 * Caches items per category so they can be looked up by media id.
 */
class MediaBrowserTree(
    val context: Context,
    val newspaperProvider: CatalogRepository,
    val myLibraryCatalog: MyLibraryCatalog,
    val radioRepository: RadioRepository,
    val serviceManager: ServiceManager,
    val compositeDisposable: CompositeDisposable
) {
    /**
     * Load state per media id: 1 while loading, 2 when loaded, 3 on failure, as set by init and
     * setStatusAndNotify.
     */
    val statusMap = mutableMapOf<String, Int>()
    /**
     * Callbacks keyed by media id; setStatusAndNotify calls them inside a lock on this map,
     * passing true only for state 2.
     */
    val listeners = mutableMapOf<String, ((Boolean) -> Unit)>()
    /**
     * Metadata lists keyed by category; findMetadataByMediaId searches them in the map's insertion
     * order.
     */
    val itemsByCategory = mutableMapOf<String, List<MediaMetadataCompat>>()

    /**
     * US locale keeps the eight-digit year, month, day text the same on every device, so media ids
     * built in buildArticleMetadata stay stable.
     */
    val dateFormat = SimpleDateFormat("yyyyMMdd", java.util.Locale.US)
    /**
     * Uses the service that is current when this object is built; a later service change does not
     * update it.
     */
    val feedLoader = CategoryFeed(
        serviceManager.currentService,
        HomeFeedSection("default"),
        "topstories"
    )

    val sectionIds = setOf(
        "id_top_publications",
        "id_magazines",
        "id_newspapers",
        "id_my_library",
        "id_downloaded",
        "id_recent"
    )

    init {
        // The root starts in state 1 until the sections have been loaded
        statusMap["/"] = 1
        // All three catalog fetches sort by date.
        val sort = NewspaperFilter.Sort.Date
        val topPublicationsFilter = NewspaperFilters.topPublications(sort)
        // Each result is paired with the filter that produced it, so its source stays known inside
        // the zipped list.
        val topPublications = newspaperProvider.fetchCatalog(topPublicationsFilter)
            .map { newspapers -> topPublicationsFilter to newspapers }
        val magazinesFilter = NewspaperFilters.magazines(sort)
        val magazines = newspaperProvider.fetchCatalog(magazinesFilter)
            .map { newspapers -> magazinesFilter to newspapers }
        // Books and remote items are left out of the library section
        val libraryItems = Single.just(myLibraryCatalog.items.filter { it !is BookItem && it !is RemoteItem })
        val newspapersFilter = NewspaperFilters.newspapers(NewspaperFilter.Sort.Date)
        val newspapers = newspaperProvider.fetchCatalog(newspapersFilter)
            .map { items -> newspapersFilter to items }
        // All four sources must succeed before the root moves to state 2; on an error the root
        // moves to state 3 and the listener is told.
        val disposable = Single.zip(topPublications, magazines, libraryItems, newspapers) { top, mags, library, papers ->
            listOf(top, mags, library, papers)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ setStatusAndNotify("/", 2) }, { setStatusAndNotify("/", 3) })
        // Disposing the shared composite cancels a load still running, and the root then stays at
        // state 1 with no listener call.
        compositeDisposable.addDisposable(disposable)
    }

    /**
     * A zero iconRes skips the icon; otherwise the drawable is turned into a bitmap at its
     * intrinsic size.
     */
    fun buildMetadata(mediaId: String, iconRes: Int, titleRes: Int): MediaMetadataCompat {
        val metadataBuilder = android.support.v4.media.MediaMetadataCompat.Builder()
        metadataBuilder.putString(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
        if (iconRes != 0) {
            val icon = ContextCompat.getDrawable(context, iconRes)
            val bitmap = icon?.let { drawable ->
                val width = drawable.intrinsicWidth
                val height = drawable.intrinsicHeight
                // A BitmapDrawable whose bitmap already has the intrinsic size is used as is;
                // otherwise a scaled copy is made.
                if (drawable is android.graphics.drawable.BitmapDrawable) {
                    require(drawable.bitmap != null) { "bitmap is null" }
                    if (width == drawable.bitmap.width && height == drawable.bitmap.height) drawable.bitmap
                    else android.graphics.Bitmap.createScaledBitmap(drawable.bitmap, width, height, true)
                } else {
                    val bounds = drawable.bounds
                    val l = bounds.left; val t = bounds.top; val r = bounds.right; val b = bounds.bottom
                    // Drawables with no intrinsic size report -1, and createBitmap rejects sizes
                    // that are not positive.
                    val bmp = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)
                    // Bounds are saved first and restored after drawing, so rendering at the
                    // origin leaves the drawable's own bounds unchanged.
                    drawable.setBounds(0, 0, width, height)
                    drawable.draw(android.graphics.Canvas(bmp))
                    drawable.setBounds(l, t, r, b)
                    bmp
                }
            }
            // If getDrawable returns null, a null bitmap is stored under the icon key.
            metadataBuilder.putBitmap(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, bitmap)
        }
        metadataBuilder.putString(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, context.getString(titleRes))
        return metadataBuilder.build()
    }

    /**
     * The media id is the catalog id and the formatted issue date joined by a bar. For example,
     * catalog id "abc" with no issue date gives "abc|".
     */
    fun buildArticleMetadata(context: Context, baseUrl: String, publication: Publication, options: RequestOptions): MediaMetadataCompat {
        val metadataBuilder = MediaMetadataCompat.Builder()
        val imageUrl = UrlBuilder().splitUrl(baseUrl, UrlBuilder.UrlParameters(
            publication.catalogId, 1, publication.issueDate, null,
            publication.issueVersion, publication.expungeVersion, null, null
        ))
        val issueDateStr = publication.issueDate?.let { dateFormat.format(it) } ?: ""
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "${publication.catalogId}|$issueDateStr")
        metadataBuilder.putString(android.media.MediaMetadata.METADATA_KEY_TITLE, publication.title)
        metadataBuilder.putString(
            MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
            formatSubtitle(context, publication.issueDate, publication.schedule)
        )
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, publication.title)
        // submit().get() blocks until Glide loads a 144 by 144 bitmap, so this must run off the
        // main thread; a failed load throws.
        val bitmap = Glide.with(context).asBitmap().load("${imageUrl?.first}${imageUrl?.second}").apply(options).submit(144, 144).get()
        metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap)
        metadataBuilder.putLong("com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS", 1L)
        return metadataBuilder.build()
    }

    /**
     * Finds the first list holding the id, then the first match in it, and returns null if no list
     * has it. If an id appears in two categories, the list inserted first wins.
     */
    fun findMetadataByMediaId(mediaId: String): MediaMetadataCompat? {
        return itemsByCategory.values.firstOrNull { list ->
            list.any { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId }
        }?.first { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId }
    }

    /**
     * Daily schedules use the pattern from the string resource, other schedules show the month
     * name and year, and a null date gives an empty string.
     */
    fun formatSubtitle(context: Context, date: Date?, schedule: String?): String {
        return if (date != null) {
            if (Publication.isDailySchedule(schedule))
                SimpleDateFormat(context.getString(R.string.date_format_1), Locale.getDefault()).format(date)
            else
                SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(date)
        } else ""
    }

    // States 2 and 3 end loading; the listener gets true for 2
    fun setStatusAndNotify(mediaId: String, state: Int) {
        // The state is stored for every call, but only the final states 2 and 3 call the listener.
        // The listener stays in the map after it is called.
        statusMap[mediaId] = state
        if (state == 2 || state == 3) {
            synchronized(listeners) {
                listeners[mediaId]?.invoke(state == 2)
            }
        }
    }

}
