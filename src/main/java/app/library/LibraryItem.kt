/*
 * Represents one issue in the user's library. It holds the issue's catalogue and publisher fields,
 * keeps the download state as bits in an atomic integer, and maps each downloaded part to a file
 * under the issue's cache directory. Each part getter tests the part's bit and then its file; zip
 * archives are checked by isValidFile, which caches the result by fingerprint. cleanupInvalidFiles
 * deletes parts that fail, clears their bits and lets updateDownloadFlags recompute bit 1, the bit
 * isDownloadRequested reads. Download requests and cancels go to the attached
 * LibraryItemDownloader, and these paths store the flags through MyLibraryItemDbAdapter.
 */
package app.library

import android.graphics.BitmapFactory
import android.text.TextUtils
import com.evsanor.pressreader.android.core.BackgroundExecutor
import com.evsanor.pressreader.android.core.SessionManager
import com.evsanor.pressreader.android.core.catalog.Publication
import ep.odyssey.PdfDocument
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import articles.Issue
import articles.ParseContext
import app.common.NetworkUtils
import app.common.Newspaper
import app.common.UrlBuilder
import app.download.FileDownloader
import app.download.NewspaperEntry
import app.db.ExpungeIndexMigration
import database.CursorUtils
import app.remote.SizeMapper
import rp.FileFingerprint
import streams.StreamUtils
import app.mylibrary2.MyLibraryItemDbAdapter
import app.mylibrary2.MyLibraryStatsDbAdapter
import app.bus.EventBus
import app.account4.IssueRequests
import app.account4.ServiceTokens
import app.account4.ImageUrlRepository
import logging.Logger
import app.notifications2.IssueWrapper
import app.di4.AppContainer
import app.pdf.PageRange
import java.io.File
import java.util.Date
import java.util.Hashtable
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.ZipFile

open class LibraryItem : Cloneable, Newspaper {

	/**
	 * isRadioSupported passes only when this is 1.
	 */
	var radioType = -1
	/**
	 * Read back through position.
	 */
	var lastPageIndex = -1
	@JvmField
	var coverUrl: String? = null
	var isCached: Boolean = false
	@JvmField
	var isNewIssue: Boolean = false
	var isTrial: Boolean = false
	var scheduleText: String? = null
	@JvmField
	var schedule: String? = null
	var isSuspended: Boolean = false
	@JvmField
	var isPreloaded: Boolean = false
	var isPremium: Boolean = false
	@JvmField
	var pageCount: Int = 0
	@JvmField
	var articleTotal: Int = 0
	@JvmField
	var enableSmart: Boolean = false
	@JvmField
	var articleMap: ParseContext? = null
	@JvmField
	var isAutoSmart: Boolean = false
	var servicePurchasesUrl: String? = null
	@JvmField
	var serviceId: String? = null
	@JvmField
	var serviceName: String? = null
	@JvmField
	var isServiceLocked: Boolean = false
	@JvmField
	var isAccessible: Boolean = false
	@JvmField
	var paidServiceUrl: String? = null
	@JvmField
	var isLocked: Int = 0
	var shareText: String? = null
	@JvmField
	var shareUrl: String? = null
	@JvmField
	var title: String? = null
	@JvmField
	var displayTitle: String? = null
	@JvmField
	var issueId: String? = null
	@JvmField
	var libraryKey: Long = 0
	@JvmField
	var issueNumber: Int = 0
	@JvmField
	var issueDate: Date? = null
	var enableRadio: Boolean = false
	@JvmField
	var isFavorite: Boolean = false
	var isBlocked: Boolean = false
	var isArchived: Boolean = false
	var isOffline: Boolean = false
	@JvmField
	var isRead: Boolean = false
	var isSample: Boolean = false
	var isUpdated: Boolean = false
	var isExpired: Boolean = false
	var isShared: Boolean = false
	var isBookmarked: Boolean = false

	@JvmField
	var pageRanges: MutableList<PageRange> = ArrayList()
	@JvmField
	var priority: Int = 2
	@JvmField
	var sortOrder: Int = 1
	var advertisement: NewspaperEntry? = null
	var isFeatured: Boolean = false
	@JvmField
	var cacheDir: File? = null
	@JvmField
	var isPinned: Boolean = false
	var isMarked: Boolean = false
	var readingPosition: Int = 0
	/**
	 * Also read and written as originalHeight, so setting either one changes both.
	 */
	@JvmField
	var sortIndex: Int = 0

	var fileSize: Long = 0
	@JvmField
	var publicationType: Publication.PublicationType? = null
	@JvmField
	var isHiddenIssue = false
	@JvmField
	var isDeleted = false

	/**
	 * Bit set that the download getters below read. With PDF support, requiredFlagMask is 0x80 or
	 * 0xa5c = 0xadc; without it, it is 0x20 or 0xa5c = 0xa7c.
	 */
	@JvmField
	var flags = AtomicInteger()
	// flags that must all be set for a complete download
	var requiredFlagMask = ((if (PdfDocument.isPDFSupported()) 128 else 32) or 0xa5c)

	var isDisplayable = true
	open var isDownloadable = false
	/**
	 * Percent reported to the listener. updateProgress only raises it unless forced, and
	 * cleanupInvalidFiles resets it to 0.
	 */
	@JvmField
	val progress: AtomicInteger = AtomicInteger()

	/**
	 * Also exposed as messageId.
	 */
	@JvmField
	var lastModifiedTime: Long = 0
	/**
	 * Also the source of readTime. Any non-null value makes hasPendingChanges true.
	 */
	@JvmField
	var downloadDate: Date? = null
	/**
	 * Stamped once by updateProgress when the download is first seen as requested; isRecent
	 * measures from it.
	 */
	@JvmField
	var downloadStartDate: Date? = null
	var downloadSize: Long = 0

	@JvmField
	val listeners = ArrayList<String>()
	@JvmField
	var progressListener: ProgressListener? = null
	/**
	 * Download requests and cancels of the item go through this. setDownloadState and stopDownload
	 * edit the flags of its libraryItem, which is this item for the default ServiceItemDownloader.
	 */
	var downloader: LibraryItemDownloader = ServiceItemDownloader(this)
	/**
	 * Built lazily by getMetadata; setting it to null makes the next call rebuild it from the
	 * current fields.
	 */
	@JvmField
	var metadata: Issue? = null
	@JvmField
	var cachedPriorityValue: Int? = null
	@JvmField
	var hasLocalChanges: Boolean = false
	/**
	 * Keyed by the lower-cased absolute path. Holds the fingerprint of each file that last passed
	 * isValidFile.
	 */
	val articleStatsCache = Hashtable<String, FileFingerprint>()
	@JvmField
	var sourceTitle: String? = null

	@JvmField
	var expungeVersionValue: String = ""
	/**
	 * Lets setDownloadState post the IssueWrapper event only on the first marking.
	 */
	@JvmField
	var isFirstDownload = true

	// Columns of my_library_items and elements of the library messages not covered above.
	@JvmField
	var coverFileName: String? = null
	@JvmField
	var currentPage: Int = 0
	var isRightToLeft: Boolean = false
	@JvmField
	var languageSupport: Int = -1
	@JvmField
	var isFree: Boolean = false
	@JvmField
	var hasSupplements: Boolean = false
	@JvmField
	var isRadioEnabled: Boolean = false
	@JvmField
	var isDeliciousDisabled: Boolean = false
	@JvmField
	var isFacebookDisabled: Boolean = false
	@JvmField
	var isTwitterDisabled: Boolean = false
	@JvmField
	var isLivejournalDisabled: Boolean = false
	@JvmField
	var isWordpressDisabled: Boolean = false
	@JvmField
	var isEvernoteDisabled: Boolean = false
	@JvmField
	var isInstapaperDisabled: Boolean = false
	@JvmField
	var isOnenoteDisabled: Boolean = false
	@JvmField
	var isTranslationDisabled: Boolean = false
	@JvmField
	var isTranslationDisabledByPublisher: Boolean = false
	@JvmField
	var isCopyArticleDisabled: Boolean = false
	@JvmField
	var expungeLabel: String? = null
	@JvmField
	var supplementName: String? = null
	@JvmField
	var backgroundColor: Int = 0
	@JvmField
	var messageDate: Long = 0
	@JvmField
	var sentTime: Long = 0
	@JvmField
	var additionalRawData: String? = null
	@JvmField
	var activationDate: Date? = null
	@JvmField
	var screenshotProtection: Int = 0
	/** The reading position: the index of the page last read. */
	val position: Int
		get() = lastPageIndex
	/** Same as [screenshotProtection]: 0 allows screenshots, 1 blocks them. */
	var cachedPriority: Int
		get() = screenshotProtection
		set(value) {
			screenshotProtection = value
		}
	/** End of the download licence, as the last licence renewal gave it; null when unknown. */
	@JvmField
	var expirationDate: Date? = null
	/**
	 * Kept apart from isDeleted, which is the flag the download getters read.
	 */
	@JvmField
	var markedDeleted: Boolean = false

	/** Cleared once the "issue ready" notification was shown for the item. */
	var isVisible: Boolean = true

	fun getIssueDateString(pattern: String?, locale: Locale?): String? = getFormattedDate(pattern, locale)

	/** The URL of the issue's cover at the given width on the service's image server. */
	fun fetchServiceResource(width: Int): String? = getThumbnailUrl(width)

	/** The page size of the issue (the width and height columns). */
	var originalWidth: Int
		get() = pageCount
		set(value) {
			pageCount = value
		}
	var originalHeight: Int
		get() = sortIndex
		set(value) {
			sortIndex = value
		}

	fun isMarkedDeleted() = this.markedDeleted

	/**
	 * Marks the item as withdrawn by the server (its data was deleted) and stores its state.
	 */
	fun markDeleted(deleted: Boolean) {
		this.markedDeleted = deleted
		MyLibraryItemDbAdapter.updateItem(this)
	}

	interface ProgressListener {

		fun update(value: Int)
	}

	/**
	 * Runs the same PageProgressUpdater as setCurrentPage on the background executor, with the
	 * sort order in place of the page.
	 */
	fun setSortOrder(sortOrder: Int) {
		this.sortOrder = sortOrder
		BackgroundExecutor.instance.execute(PageProgressUpdater(this, sortOrder))
	}

	override fun getPreviewUrl(): String? = null

	override fun getServiceName(): String? = serviceId
	override fun getTitle(): String? = title
	override fun hasSupplements(): Boolean = false
	override fun isSponsored(): Boolean = this.isSponsored
	/**
	 * Like getIssueDate and getMetadataName, this builds the metadata first when it is missing.
	 */
	override fun getCid(): String = this.getMetadata().year
	final override fun getEnableSmart() = this.enableSmart
	final override fun getExpungeVersion() = this.expungeVersionValue
	final override fun getIssueDate(): Date? = this.getMetadata().date
	/**
	 * Reads the two characters at indexes 18 and 19 of issueId as a number. A null id, an id
	 * shorter than 20 characters, or non-digits there all throw.
	 */
	override fun getIssueVersion(): Int = Integer.parseInt(this.issueId!!.substring(18, 20))
	final override fun getSchedule() = this.schedule
	final override fun isFree() = false
	fun getMetadataName(): String? = this.getMetadata().dateCode
	fun getFormattedDate(pattern: String?, locale: Locale?): String? = this.getMetadata().getFormattedDate(pattern, locale)

	/**
	 * An assigned cacheDir wins and is created when ensureExists is set. Otherwise the directory
	 * is resolved under SessionManager's issues directory by resolveIssueDir, which creates its
	 * fallback path only when ensureExists is set.
	 */
	fun getCacheDir(ensureExists: Boolean): File {
		if (this.cacheDir != null) {
			if (ensureExists) {
				this.cacheDir!!.mkdirs()
			}
			return this.cacheDir!!
		}
		val dir = SessionManager.getIssuesDir(ensureExists)
		return resolveIssueDir(dir, ensureExists)
	}

	/**
	 * For issue id 42 without a cacheDir, this is SessionManager's cache dir for "issue/42". With
	 * a cacheDir it is that directory's cache subfolder, and it falls back to the same session
	 * path when the subfolder cannot be created.
	 */
	fun getCacheFolder(): File {
		val dir: File
		if (this.cacheDir == null) {
			val sb = StringBuilder()
			sb.append("issue/")
			sb.append(getIssueId())
			dir = SessionManager.getCacheDir(sb.toString())
		} else {
			dir = File(this.cacheDir, "cache")
			if (!(dir.exists() || dir.mkdirs())) {
				val sb2 = StringBuilder()
				sb2.append("issue/")
				sb2.append(getIssueId())
				return SessionManager.getCacheDir(sb2.toString())
			}
		}
		return dir
	}

	/**
	 * Builds the Issue once, from issueId, title, displayTitle as language and articleTotal. Later
	 * changes to those fields do not reach it until metadata is cleared.
	 */
	open fun getMetadata(): Issue {
		if (this.metadata == null) {
			val metadata = Issue(this.issueId, this.title)
			metadata.language = this.displayTitle
			metadata.version = this.articleTotal
			this.metadata = metadata
		}
		return this.metadata!!
	}

	/**
	 * The language of the document, set once by initSourceKey and shared by the articles parsed
	 * from its layout.
	 */
	@JvmField
	var sourceKey: String? = null

	/**
	 * The value comes from the cached metadata, whose language is the displayTitle at the time the
	 * metadata was built.
	 */
	fun initSourceKey() {
		sourceKey = getMetadata().language
	}

	fun getIssue(): Issue = getMetadata()

	fun getIndexFile(): File = File(getCacheDir(true), "index")

	open fun getIssueId() = this.issueId
	open fun getSourceTitle() = this.sourceTitle
	open fun getLastModifiedTime(): Long? = this.lastModifiedTime
	open fun getIssueNumber() = this.issueNumber
	open fun getPageCountValue() = this.pageCount
	open fun getSortIndex() = this.sortIndex
	open fun getPaidServiceUrl() = this.paidServiceUrl

	open fun getLayoutFile(): File = File(getCacheDir(true), "layout")

	open fun getPagesFile(): File = File(getCacheDir(true), "pages")
	/** The path of the archive of the page images. */
	val pagePath: String get() = getPagesFile().absolutePath
	open fun getPdfFile(): File = File(getCacheDir(true), "pdf")
	/**
	 * A requested download reports 100 whatever the counter holds.
	 */
	fun getProgress() = if (this.isDownloadRequested) 100 else this.progress.get()
	fun getSmallPagesFile() = File(getCacheDir(true), "small_pages")
	fun getFlags() = this.flags.get()
	fun getThumbnailFile() = File(getCacheDir(true), "thumbnail")

	fun getWhiteMastheadFile() = File(getCacheDir(true), "white-masthead")

	fun whiteMastheadDestination() = getWhiteMastheadFile()

	fun colorMastheadDestination() = getColorMastheadFile()

	fun getColorMastheadFile() = File(getCacheDir(true), "color-masthead")

	fun getZoomsDir() = File(getCacheDir(true), "zooms")

	/**
	 * Both the base URL and the parameters look up the service and wait on Rx results with
	 * blockingGet, so the calling thread waits for them. With no service, the base URL and the
	 * token are null.
	 */
	open fun getThumbnailUrl(size: Int): String? {
		return UrlBuilder().buildUrlFromProvider(object : UrlBuilder.UrlProvider {
			override val baseUrl: String?
				get() {
					val service = AppContainer.current().serviceManager.getService(this@LibraryItem.serviceId)
					return if (service != null) ImageUrlRepository.getThumbnailUrls(service).blockingGet() else null
				}

			override val parameters: UrlBuilder.UrlParameters
				get() {
					val service = AppContainer.current().serviceManager.getService(this@LibraryItem.serviceId)
					val token = if (service != null) ServiceTokens.getToken(service).blockingGet() else null
					// The size is mapped by SizeMapper. Cid, date code, issue version and expunge
					// version come from this item and its metadata.
					return UrlBuilder.UrlParameters(this@LibraryItem.getCid(), 1, null, this@LibraryItem.getMetadataName(),
						this@LibraryItem.getIssueVersion(), this@LibraryItem.expungeVersionValue, SizeMapper.map(size),
						null, token)
				}
		})
	}

	/**
	 * Uses the PDF check when the PDF bit is set and PDF is supported, and the zooms check
	 * otherwise. The thumbnail, pages, layout and small-pages checks must also pass, and each of
	 * those passes when its bit is unset.
	 */
	val isFullyDownloaded: Boolean
		get() {
			val hasPdf = if (this.hasPdfFlag() && PdfDocument.isPDFSupported())
					this.isPdfDownloaded
				else this.isZoomsDownloaded

			return hasPdf && this.getCacheDir(false) != null &&
					this.isThumbnailDownloaded && this.isPagesDownloaded &&
					this.isLayoutDownloaded && this.isSmallPagesDownloaded
		}

	/**
	 * Bit 1, ignored once the item is deleted. updateDownloadFlags sets it when the required parts
	 * are present.
	 */
	val isDownloadRequested: Boolean
		get() = (!this.isDeleted && this.flags.get() and 1 != 0)

	val isCancelled: Boolean
		get() = this.flags.get() and 0x1000 != 0

	val isDownloading: Boolean
		get() = this.flags.get() and 2 != 0

	@get:JvmName("hasPendingChanges")
	val hasPendingChanges: Boolean
		get() = this.hasLocalChanges || this.downloadDate != null

	/**
	 * True after setDownloadState with either argument, since both set bit 0x100; stopDownload
	 * clears it again.
	 */
	val isDownloadPending: Boolean
		get() = this.isCancelled or (this.flags.get() and 0x100 != 0)

	/**
	 * Bit 0x40 alone makes a non-deleted item displayable even before bit 1 is set.
	 */
	val isReadyForDisplay: Boolean
		get() = (!this.isDeleted
				&& (this.isDownloadRequested
				|| (this.flags.get() and 0x40) == 0x40))

	/**
	 * An unset bit means the part is not expected, so it counts as present. A set bit requires a
	 * file that opens as a zip.
	 */
	val isLayoutDownloaded: Boolean
		get() {
			if (!this.hasLayoutFlag()) {
				return true
			}
			return if (this.getCacheDir(false) == null) {
				false
			} else {
				val layoutFile = this.getLayoutFile()
				layoutFile.exists() && this.isValidFile(layoutFile)
			}
		}

	val isPagesDownloaded: Boolean
		get() {
			if (this.flags.get() and 0x10 == 0) {
				return true
			}
			if (this.getCacheDir(false) == null) {
				return false
			}
			val pagesFile = this.getPagesFile()

			return pagesFile.exists() && this.isValidFile(pagesFile)
		}

	/**
	 * Unlike the other parts, an unset PDF bit gives false, and the file is only checked for
	 * existence, never opened.
	 */
	val isPdfDownloaded: Boolean
		get() {

			if (!this.hasPdfFlag()) {
				return false
			}

			if (this.getCacheDir(false) == null) {
				return false
			}

			val pdfFile = this.getPdfFile()
			return pdfFile.exists()
		}

	val isSmallPagesDownloaded: Boolean
		get() {
			if (this.flags.get() and 0x800 == 0) {
				return true
			}
			if (this.getCacheDir(false) == null) {
				return false
			}
			val smallPagesFile = this.getSmallPagesFile()
			return smallPagesFile.exists() && this.isValidFile(smallPagesFile)
		}

	val isThumbnailDownloaded: Boolean
		get() {
			if (!this.hasThumbnailFlag()) {
				return true
			}
			if (this.getCacheDir(false) == null) {
				return false
			}
			val thumbnailFile = this.getThumbnailFile()
			// Decoding at a quarter of the width and height proves the file is a readable image
			// while using a sixteenth of the full bitmap's memory.
			val options = BitmapFactory.Options()
			options.inSampleSize = 4
			return if (thumbnailFile.exists() && BitmapFactory.decodeFile(thumbnailFile.absolutePath, options) != null) {
				true
			} else {
				false
			}
		}

	// the issue date lies less than a year after the download start
	val isRecent: Boolean
		get() {
			// Missing dates count as not recent. An issue dated before the download start gives a
			// negative difference and so counts as recent.
			val downloadDate = this.downloadStartDate ?: return false
			val issueDate = this.issueDate ?: return false
			return issueDate.time - downloadDate.time < 31536000000L
		}

	/**
	 * Every local condition must hold: access not restricted, radio enabled, smart on, radioType
	 * 1, articles present, and not locked. After that, either an active subscription or an
	 * authorized, online service grants it.
	 */
	final override fun isRadioSupported(): Boolean {
		val radio = !AppContainer.current().appConfiguration.access.restricted &&
			AppContainer.current().appConfiguration.radio.isEnabled &&
			this.enableSmart &&
			this.radioType == 1 &&
			this.articleTotal > 0 &&
			this.isLocked == 0

		val service = AppContainer.current().serviceManager.getService(this.serviceId)

		return radio && (AppContainer.current().appState.hasActiveSubscription() ||
			AppContainer.current().serviceProvider.isAuthorized(service) && !service.isOffline)
	}

	val isZoomsDownloaded: Boolean
		get() {
			// Passes without a file only when PDF is unsupported and bit 0x20 is unset. With PDF
			// support, the zooms entry is always checked.
			val pdfFallback = !PdfDocument.isPDFSupported() && this.flags.get() and 0x20 == 0
			if (pdfFallback) {
				return true
			}

			if (this.getCacheDir(false) == null) {
				return false
			}

			val zoomsFile = this.getZoomsDir()
			return zoomsFile.exists() && this.isValidFile(zoomsFile)
		}

	/**
	 * Object.clone copies fields shallowly. The clone therefore shares flags, progress, the lists
	 * and the fingerprint cache with the original, and its downloader still points at the original
	 * item.
	 */
	public override fun clone(): Any {
		return try {
			super.clone()
		} catch (e: CloneNotSupportedException) {
			Logger.log(e)
			throw e
		}

	}

	/**
	 * Nothing runs until subscription; LayoutLoader then runs on the io scheduler.
	 */
	open fun loadPagesObservable(useCache: Boolean): Single<ParseContext> {
		return Single.fromCallable(LayoutLoader(this, useCache))
			.subscribeOn(Schedulers.io())
	}

	/**
	 * Reuses dir/<id> only when it holds at least one non-empty regular file; otherwise it returns
	 * dir/issues/<id>, created when b is true. For example, with dir /d and id 7, an empty /d/7
	 * leads to /d/issues/7.
	 */
	fun resolveIssueDir(dir:File, b: Boolean) : File{
		var issueDir = File(dir, this.getIssueId())
		if (issueDir.exists()) {
			val files = issueDir.listFiles()
			if (files != null && files.size > 0) {
				for (file in files) {
					if (file.isFile && file.length() > 0) {
						return issueDir
					}
				}
			}
		}

		issueDir = File(dir, "/issues/" + this.getIssueId())
		if(b){
			issueDir.mkdirs()
		}
		return issueDir
	}

	/**
	 * Passes false so that a missing directory is not created just to be deleted.
	 */
	fun deleteCache() {
		val cache = this.getCacheDir(false)
		if (cache.exists()) {
			StreamUtils.deleteRecursive(cache)
		}
	}

	/**
	 * Creates the cache dir if needed, then deletes each file PdfCacheFilter accepts and logs
	 * whether each delete succeeded.
	 */
	fun deletePdfRanges() {
		val cacheDir = this.getCacheDir(true)
		if (!cacheDir.exists()) {
			return
		}
		val files = cacheDir.listFiles(PdfCacheFilter.INSTANCE)
		for (file in files) {
			val message = String.format("delete pdf range for issue: %s ; file name: %s ; deleted: %s", this.getTitle(), file.name, file.delete())
			val logger = Logger.logger
			logger.setTag("MyLibraryItem")
			logger.log(message)
		}
	}

	open fun cancelDownloadTask() = this.downloader.cancelDownload()

	open fun clearProgressListener() {
		this.progressListener = null
	}

	open fun setProgressListener(progress: ProgressListener?): LibraryItem {
		this.progressListener = progress
		return this
	}

	/**
	 * Both branches set bit 0x100, so the item becomes pending and requestDownload ignores it
	 * until stopDownload clears that bit. True also sets bit 0x1000, the one isCancelled reads,
	 * and false clears it. The flags are stored before any running download is cancelled.
	 */
	open fun setDownloadState(markDownload: Boolean) {
		if (markDownload) {
			this.downloader.libraryItem.flags.set(this.downloader.libraryItem.getFlags()
					or 0x1000 or 0x100)
		} else {
			this.downloader.libraryItem.flags.set((this.downloader.libraryItem.getFlags()
					or 0x100) and 0x1000.inv())
		}

		if (markDownload && this.downloader.libraryItem.isFirstDownload) {
			EventBus.instance.post(IssueWrapper(this.downloader.libraryItem))
			this.downloader.libraryItem.isFirstDownload = false
		}
		MyLibraryItemDbAdapter.updateState(this.downloader.libraryItem.libraryKey, this.downloader.libraryItem.getFlags())
		this.downloader.cancelDownload()
	}

	open fun markForDownload() {
		this.setDownloadState(true)
	}

	/**
	 * Needs a connection, a parsed articleMap and an online service that is not both locked and
	 * accessible. Returns true once a JSON array reply is applied. Returns false when there is no
	 * network, when the reply is not an array, when articleMap is cleared mid-loop, or when
	 * anything throws; errors are logged.
	 */
	fun updateArticleStats(vararg articleGlobalIds: Int): Boolean {
		if (NetworkUtils.isConnected() && this.articleMap != null) {
			val isServiceLocked = this.isServiceLocked
			val isAccessible = this.isAccessible
			val service = AppContainer.current().serviceManager.getService(this.serviceId)

			if (service != null && !service.isOffline && (!isServiceLocked || !isAccessible)) {
				try {
					val response = IssueRequests.getArticleStats(service, this.getIssueId(), articleGlobalIds).blockingGet()
					if (response != null) {
						if (response.isJsonArray) {
							val pages = response.asJsonArray
							for (i in 0 until pages.size()) {
								val page = pages.get(i).asJsonObject
								val articles = page.getAsJsonArray("Articles")
								for (j in 0 until articles.size()) {
									this.articleMap?.let {
										val articleJson = articles.get(j).asJsonObject
										// Articles are matched by RegionId, and entries with no
										// match are skipped.
										val article = it.findArticle(articleJson.getAsJsonPrimitive("RegionId").asString)
										if (article != null) {
											article.name = articleJson.getAsJsonPrimitive("ArticleId").asString
											// A locked service zeroes the Comments count, and an
											// accessible one zeroes the LikeIt and HateIt counts.
											if (!isServiceLocked) {
												article.pageNumber = articleJson.getAsJsonPrimitive("Comments").asInt
											} else {
												article.pageNumber = 0
											}
											if (!isAccessible) {
												article.setPageSize(0, articleJson.getAsJsonPrimitive("LikeIt").asInt,
													articleJson.getAsJsonPrimitive("HateIt").asInt)
											} else {
												article.setPageSize(0, 0, 0)
											}
										}
									} ?: return false
								}
							}
							return true
						}
					}
				} catch (e: Throwable) {
					Logger.log(e)
				}
			}
		}
		return false
	}

	/**
	 * Cancels a running download and drops the item from the repository and the database first. It
	 * then deletes the stored data, expunges, statistics and both cache locations on the
	 * background executor.
	 */
	open fun removeFromLibrary() {
		if (this.isDownloading) {
			this.cancelDownloadTask()
		}
		AppContainer.current().userRepository.removeItem(this, false)
		MyLibraryItemDbAdapter.deleteItem(this)
		val self = this
		BackgroundExecutor.instance.execute(object : BackgroundExecutor.Task {
			override fun run() {
				CursorUtils.deleteItemData(self)

				ExpungeIndexMigration.deleteExpunges(self)
				MyLibraryStatsDbAdapter.deleteStatistics(self.getIssueId())

				self.deleteCache()
				StreamUtils.deleteRecursive(self.getCacheFolder())

				AppContainer.current().realtimeService.removeIssue(self)
			}
		})
	}

	/**
	 * Same as stopDownload: clears the pending bits and requests the download again with force.
	 */
	open fun resumeDownload() = this.stopDownload()

	open fun requestDownloadFor(isRadio: Boolean) = this.downloader.requestDownload(isRadio)

	/**
	 * The issue id in FileDownloader's pendingUrls keeps a repeat call from starting the same
	 * downloads while the id is in the set. Each non-empty advertisement URL goes to its own file
	 * in the cache dir.
	 */
	fun downloadAdvertisements() {
		val adDownloader = FileDownloader.instance
		if (!adDownloader.pendingUrls.contains(getIssueId())) {
			adDownloader.pendingUrls.add(getIssueId())
			val ad = this.advertisement
			if (ad != null) {
				if (!TextUtils.isEmpty(ad.url)) {
					adDownloader.download(File(getCacheDir(true), "advertisement_bag"), ad.url)
				}
				if (!TextUtils.isEmpty(ad.adviseUrl)) {
					adDownloader.download(File(getCacheDir(true), "advertisement_advice_bag"), ad.adviseUrl)
				}
				if (!TextUtils.isEmpty(ad.unreadUrl)) {
					adDownloader.download(File(getCacheDir(true), "advertisement_unread_bag"), ad.unreadUrl)
				}
				if (!TextUtils.isEmpty(ad.newstandUrl)) {
					adDownloader.download(File(getCacheDir(true), "advertisement_newstand_bag"), ad.newstandUrl)
				}
				if (!TextUtils.isEmpty(ad.adviseNewstandUrl)) {
					adDownloader.download(File(getCacheDir(true), "advertisement_newstand_advice_bag"), ad.adviseNewstandUrl)
				}
				if (!TextUtils.isEmpty(ad.unreadNewstandUrl)) {
					adDownloader.download(File(getCacheDir(true), "advertisement_newstand_unread_bag"), ad.unreadNewstandUrl)
				}
				adDownloader.pendingUrls.remove(getIssueId())
				System.out.println(":::::::::: advertisement display is downloaded for " + getTitle())
			}
		}
	}

	/**
	 * Starts from null, so getCacheDir falls back to the session issues directory unless the
	 * selected directory has the free space and a readable, writable issue directory.
	 */
	fun chooseCacheDir() {
		this.cacheDir = null
		val dataDir = AppContainer.current().appState.selectedDir
		if (dataDir != null) {
			dataDir.mkdirs()
			// at least 100 MB of free space
			if (SessionManager.getFreeSpace(false, dataDir) >= 104857600L) {
				val cacheDir = resolveIssueDir(dataDir, true)
				if (cacheDir.exists() && cacheDir.canRead() && cacheDir.canWrite()) {
					this.cacheDir = cacheDir
				}
			}
		}
	}
	fun getSubDir(name:String):File{
		val result = File(this.getCacheFolder(), name)
		result.mkdirs()
		return result
	}
	/**
	 * For id A, highquality true, page 3 and height 200, the name is .A_hq_pt_3_w0_h200.jpg inside
	 * the named subfolder of the cache folder. The width part of the name is always 0.
	 */
	fun getPageImageFile(subDir:String,
						 highquality:Boolean,
						 page:Int, height: Int): File{
		val sb = StringBuilder()
		sb.append(".")
		sb.append(this.getIssueId())
		sb.append( if(highquality) "_hq" else "")
		sb.append("_pt_")
		sb.append(page)
		sb.append("_w")
		sb.append(0)
		sb.append("_h")
		sb.append(height)
		sb.append(".jpg")

		return File(getSubDir(subDir), sb.toString())
	}
	/**
	 * The width goes into the page slot of the name: for id A, width 120 and height 160 give
	 * thumbnail/.A_pt_120_w0_h160.jpg.
	 */
	fun getThumbnailImage(highQuality:Boolean, width: Int ,height:Int):File{
		return getPageImageFile("thumbnail", highQuality, width, height)
	}

	/**
	 * A requested download forces the value to 100. Otherwise a lower value is ignored unless
	 * force is set, and the listener hears only accepted changes.
	 */
	fun updateProgress(progress:Int,force:Boolean){
		var progress = progress
		if (this.isDownloadRequested) {
			progress = 100
		}
		if (progress > this.progress.get() || force) {
			this.progress.set(progress)
			if (this.progressListener != null) {
				this.progressListener!!.update(this.progress.get())
			}
		}

		// Stamps and stores the start date the first time a requested download reports progress.
		if (this.isDownloadRequested && this.downloadStartDate == null) {
			this.downloadStartDate = Date()
			MyLibraryItemDbAdapter.updateDownloadDate(this)
		}
	}
	/**
	 * Prefers the non-empty sourceUrl of the publication found by cid over sourceTitle. Metadata
	 * built earlier keeps the old displayTitle as its language.
	 */
	fun updateDisplayTitle() {
		val publication = AppContainer.current().subscriptionStore.findPublication(null, getCid())
		val title: String?
		if (publication != null) {
			val sourceUrl = publication.sourceUrl
			if (!TextUtils.isEmpty(sourceUrl)) {
				title = publication.sourceUrl
			} else {
				title = sourceTitle
			}
		} else {
			title = sourceTitle
		}
		this.displayTitle = title
	}
	/**
	 * Clears bits 0x1000 and 0x100 and stores them before requesting, since requestDownload
	 * ignores a pending item.
	 */
	open fun stopDownload() {
		val libraryItem = this.downloader.libraryItem
		libraryItem.flags.set(libraryItem.getFlags() and 0x1000.inv() and 0x100.inv())
		MyLibraryItemDbAdapter.updateState(libraryItem.libraryKey, libraryItem.getFlags())
		this.downloader.requestDownload(true)
	}

	/**
	 * Sets bit 1 when every required bit is present. With PDF support the mask is 0xadc, and 0xadc
	 * xor 0x208 = 0x8d4, so flags whose masked value is exactly 0x8d4 also get bit 1 when smart is
	 * off. A deleted item with bit 4 gets bit 1 too. The stored state always lacks bit 2, while
	 * the in-memory flags keep it.
	 */
	fun updateDownloadFlags() {
		if (this.getFlags() and this.requiredFlagMask != this.requiredFlagMask) {
			if (this.getFlags() and this.requiredFlagMask == this.requiredFlagMask xor 0x208 && !this.enableSmart ||
				this.getFlags() and 4 == 4 && this.isDeleted) {
				this.flags.updateAndGet { it or 1 }
			}
		} else {
			this.flags.updateAndGet { it or 1 }
		}
		MyLibraryItemDbAdapter.updateState(this.libraryKey, this.getFlags() and 2.inv())
	}

	/**
	 * Each part that fails its check has its file deleted and both its own bit and bit 1 cleared.
	 * Once its bit is cleared, the part's check passes until the bit is set again, except for the
	 * PDF check. updateDownloadFlags then recomputes and stores bit 1, and progress restarts at 0.
	 */
	fun cleanupInvalidFiles() {
		if (!this.isThumbnailDownloaded) {
			val toDelete = this.getThumbnailFile()
			if (toDelete.exists()) {
				toDelete.delete()
			}
			this.flags.set(this.getFlags() and 4.inv() and 1.inv())
		}

		if (!this.isPagesDownloaded) {
			val toDelete = this.getPagesFile()
			if (toDelete.exists()) {
				toDelete.delete()
			}
			this.flags.set(this.getFlags() and 0x10.inv() and 1.inv())
		}

		if (!this.isSmallPagesDownloaded) {
			val toDelete = this.getSmallPagesFile()
			if (toDelete.exists()) {
				toDelete.delete()
			}
			this.flags.set(this.getFlags() and 0x800.inv() and 1.inv())
		}

		if (!this.isLayoutDownloaded) {
			val toDelete = this.getLayoutFile()
			if (toDelete.exists()) {
				toDelete.delete()
			}
			this.flags.set(this.getFlags() and 8.inv() and 1.inv())
		}
		// Only the part this device uses is checked: the zooms without PDF support, the PDF with
		// it.
		if (!PdfDocument.isPDFSupported()) {
			if (!this.isZoomsDownloaded) {
				val toDelete = this.getZoomsDir()
				if (toDelete.exists()) {
					toDelete.delete()
				}
				this.flags.set(this.getFlags() and 0x20.inv() and 1.inv())
			}
		} else {
			if (!this.isPdfDownloaded) {
				val toDelete = this.getPdfFile()
				if (toDelete.exists()) {
					toDelete.delete()
				}
				this.flags.set(this.getFlags() and 0x80.inv() and 1.inv())
			}
		}

		this.updateDownloadFlags()
		this.progress.set(0)
	}

	fun hasLayoutFlag() = this.flags.get() and 8 != 0

	fun hasPdfFlag() = !(this.flags.get() and 0x80 == 0)

	fun hasThumbnailFlag() = this.flags.get() and 4 != 0

	override fun toString(): String {
		return String.format("%s (%s)", getTitle(), getIssueId())
	}

	// a file counts as valid when it opens as a zip archive; results are cached by path, size and date
	fun isValidFile(file: File): Boolean {
		// Lower-casing lets paths that differ only in case share one entry.
		val name = file.absolutePath.lowercase(java.util.Locale.ROOT)
		if (file.exists() && file.length() != 0L) {
			val lastStats = this.articleStatsCache[name]
			// A cached fingerprint is trusted only while length, modification time and path all
			// still match, so a replaced file is opened again.
			if (lastStats != null) {
				if (file.exists() && file.length() > 0
					&& file.isFile && file.length() == lastStats.length
					&& file.lastModified() == lastStats.lastModified
					&& file.absolutePath.equals(lastStats.path, ignoreCase = true)) {
					return true
				}
			}
			this.articleStatsCache.remove(name)
			// Opening the archive is the check itself. It is closed at once, and any error means
			// the file is invalid.
			try {
				ZipFile(file).close()
				this.articleStatsCache[name] = FileFingerprint(file)
				return true
			} catch (e: Throwable) {
				Logger.log(e)
				return false
			}
		}
		// Missing or empty files drop their entry, so a later copy is checked afresh.
		this.articleStatsCache.remove(name)
		return false
	}


	/** The id of the library message that delivered the item (the message_id column). */
	val messageId: Long
		get() = lastModifiedTime

	/** When the issue was last opened, in ms; 0 when it was never opened. */
	val readTime: Long
		get() = downloadDate?.time ?: 0L

	/** The size of the issue's files in bytes. */
	val size: Long
		get() = fileSize

	/** The publisher turned page viewing off for the issue. */
	@JvmField
	var pageViewDisabled: Boolean = false

	/** The issue comes with audio of its articles. */
	@JvmField
	var hasAudio: Boolean = false

	/** The publisher turned sharing by e-mail off for the issue. */
	@JvmField
	var emailSharingDisabled: Boolean = false

	/** The publisher turned posting (comments of readers) off for the issue. */
	@JvmField
	var postingDisabled: Boolean = false

	/** Asks the downloader to download the issue; force asks again when it was already requested. */
	fun requestDownload(force: Boolean) = this.downloader.requestDownload(force)

	/** The issue is in the library for a limited time only: its licence has an end. */
	fun isLimited(): Boolean = expirationDate != null

	fun getArticleMap(): ParseContext? = articleMap

	fun setArticleMap(articleMap: ParseContext?) {
		this.articleMap = articleMap
	}

	/** Makes the page (1-based number) the current page of the issue and stores it with the item. */
	fun setCurrentPage(page: Int) {
		this.currentPage = page
		BackgroundExecutor.instance.execute(PageProgressUpdater(this, page))
	}

	/** The page sets of the issue saved on the service; null when the issue carries none. */
	@JvmField
	var pageSetInfo: IssuePageSets? = null

	/** The sponsor's flag of the issue, from the library message. */
	@JvmField
	var isSponsored: Boolean = false

	/** The local copy of the issue's colour masthead (Issue.imageUrl). */
	fun getLocalImageFile(): File = getColorMastheadFile()

	/** The local copy of the issue's white masthead (Issue.thumbUrl). */
	fun getLocalThumbFile(): File = getWhiteMastheadFile()

	/**
	 * The item may download on the current connection: Wi-Fi only downloads do not hold it back,
	 * or the reader allowed it anyway (suspended).
	 */
	fun canDownload(): Boolean = isSuspended || !NetworkUtils.shouldBlockDownloads()
}
