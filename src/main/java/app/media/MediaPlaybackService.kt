package app.media

import android.media.MediaPlayer
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import app.account4.ImageUrlRepository
import app.books.BookItem
import app.common.buildAudioUrl
import app.documents.RemoteItem
import app.library.LibraryItem
import app.library.MyLibraryCatalog
import com.bumptech.glide.request.RequestOptions
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.core.catalog.Publication
import app.di4.AppContainer
import app.radio.ArticlePlayer
import app.radio.IssuePlayer
import app.radio.PlaybackSource
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import model.Article
import model.IssueArgs
import model.IssueState
import radio.RadioRepository
import app.network.AccountManager
import app.provider.NewspaperProviderHolder
import app.providers.ResponseCache
import timber.log.Timber
import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * The media browser service of the player: its session takes the player screen's commands
 * (COMMAND_INIT_RADIO_PROVIDER with the issue or article to play, play, pause, next, previous),
 * plays each article's audio from the server and reports the article and the playback state.
 */
class MediaPlaybackService : MediaBrowserServiceCompat() {

    /** The session the player screen controls. */
    lateinit var session: MediaSessionCompat
        private set
    private val disposables = CompositeDisposable()
    private var player: MediaPlayer? = null
    private var playing: Article? = null
    private var metadata: MediaMetadataCompat? = null
    /** The audio of the article playing is ready to play. */
    private var prepared = false
    /** Paused by the listener: an article that becomes ready waits. */
    private var paused = false
    /** The language of the issue playing (the catalogue's, which IssuePlayer puts in its state's title); its articles' audio is in it. */
    private var language: String? = null

    override fun onCreate() {
        super.onCreate()
        session = MediaSessionCompat(this, "radio")
        session.setCallback(Callback())
        session.setPlaybackState(state(PlaybackStateCompat.STATE_NONE))
        sessionToken = session.sessionToken
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?) = BrowserRoot("/", null)

    /** The browse tree (the root's sections and their publications), made for the first browser that asks. */
    private val tree by lazy {
        val container = AppContainer.current()
        MediaBrowserTree(this, container.subscriptionStore, container.userRepository,
            RadioRepository(AccountManager(ResponseCache()), NewspaperProviderHolder(container.subscriptionStore)),
            container.serviceManager, treeDisposables)
    }
    private val treeDisposables = CompositeDisposable()

    /** The root lists the sections once the tree has loaded; a section lists its publications once they are loaded. */
    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        val tree = tree
        if (tree.statusMap[parentId] == 2) {
            result.sendResult(children(tree, parentId))
            return
        }
        // A root whose load failed is not loaded again here: it answers with no children.
        if (parentId !in tree.sectionIds && tree.statusMap[parentId] == 3) {
            result.sendResult(mutableListOf())
            return
        }
        result.detach()
        synchronized(tree.listeners) {
            val previous = if (tree.statusMap[parentId] == 1) tree.listeners[parentId] else null
            tree.listeners[parentId] = { loaded ->
                previous?.invoke(loaded)
                result.sendResult(if (loaded) children(tree, parentId) else mutableListOf())
            }
        }
        if (parentId in tree.sectionIds && (tree.statusMap[parentId] == null || tree.statusMap[parentId] == 3)) load(tree, parentId)
    }

    private fun children(tree: MediaBrowserTree, parentId: String): MutableList<MediaBrowserCompat.MediaItem> =
        if (parentId == "/") {
            tree.sectionIds.map { MediaBrowserCompat.MediaItem(tree.buildMetadata(it, 0, sectionTitles.getValue(it)).description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE) }.toMutableList()
        } else {
            tree.itemsByCategory[parentId].orEmpty().map { MediaBrowserCompat.MediaItem(it.description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE) }.toMutableList()
        }

    /** Loads a section's publications (the catalogue's, or the issues of My Library) with their art, then tells its listener. */
    private fun load(tree: MediaBrowserTree, section: String) {
        tree.setStatusAndNotify(section, 1)
        val service = tree.serviceManager.getCurrentService()
        val publications = when (section) {
            "id_top_publications" -> tree.newspaperProvider.fetchCatalog(NewspaperFilters.topPublications(NewspaperFilter.Sort.Date))
            "id_magazines" -> tree.newspaperProvider.fetchCatalog(NewspaperFilters.magazines(NewspaperFilter.Sort.Date))
            "id_newspapers" -> tree.newspaperProvider.fetchCatalog(NewspaperFilters.newspapers(NewspaperFilter.Sort.Date))
            else -> Single.fromCallable { libraryIssues(tree, section) }
        }
        treeDisposables.add(publications
            .map { list ->
                val baseUrl = ImageUrlRepository.getThumbnailUrls(service).blockingGet()
                list.map { tree.buildArticleMetadata(this, baseUrl, it, RequestOptions()) }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ items ->
                tree.itemsByCategory[section] = items
                tree.setStatusAndNotify(section, 2)
            }, { error ->
                Timber.e(error)
                tree.setStatusAndNotify(section, 3)
            }))
    }

    /** The library's issues (books and remote items left out): all of them, the downloaded ones, or the last opened first. */
    private fun libraryIssues(tree: MediaBrowserTree, section: String): List<Publication> {
        val items = MyLibraryCatalog.lock.readLock().run {
            lock()
            try { tree.myLibraryCatalog.items.orEmpty().filterIsInstance<LibraryItem>().filter { it !is BookItem && it !is RemoteItem } } finally { unlock() }
        }
        val chosen = when (section) {
            "id_downloaded" -> items.filter { it.isFullyDownloaded }
            "id_recent" -> items.sortedByDescending { it.lastModifiedTime }
            else -> items
        }
        return chosen.map { item ->
            val publication = tree.newspaperProvider.findPublication(null, item.getCid())
            Publication().apply {
                catalogId = item.getCid()
                title = publication?.title ?: item.title
                schedule = publication?.schedule
                issueDate = item.getIssueDate()
            }
        }
    }

    override fun onDestroy() {
        treeDisposables.clear()
        source?.stop()
        source = null
        disposables.clear()
        player?.release()
        session.release()
        super.onDestroy()
    }

    private fun state(state: Int) = PlaybackStateCompat.Builder()
        .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
        .setState(state, (player?.takeIf { playing != null }?.currentPosition ?: 0).toLong(), 1f)
        .build()

    /** The source of the issue (cid, date, service, the article to start at) or of the article of the arguments. */
    private fun open(args: Bundle) {
        source?.stop()
        disposables.clear()
        val article = args.getString("article_id")?.let { articles[it] }
        val next = if (article != null && args.getString("issue_id") == null) {
            ArticlePlayer(article)
        } else {
            val issueId = args.getString("issue_id")
            val service = AppContainer.current().serviceManager.get(args.getString("issue_service_name"))
            val date = args.getString("issue_date")?.let { SimpleDateFormat("yyyyMMdd", Locale.US).parse(it) }
            val item = issueId?.let { AppContainer.current().userRepository.find(it) }
            val repository = RadioRepository(AccountManager(ResponseCache()), NewspaperProviderHolder(AppContainer.current().subscriptionStore))
            IssuePlayer(item, service, repository, args.getString("issue_title"), issueId, date,
                IssueArgs(null, article?.articleId?.toLongOrNull() ?: 0L))
        }
        source = next
        paused = false
        language = null
        disposables.add(next.requestSubject.subscribe { play(it.article) })
        disposables.add(next.emitter.subscribe({
            if (it is IssueState) language = it.title
            if (it is IssueState || next is ArticlePlayer) next.reload()
        }, { error ->
            Timber.e(error)
            session.setPlaybackState(state(PlaybackStateCompat.STATE_ERROR))
        }))
    }

    /** Fetches the article's audio, then plays it. */
    private fun play(article: Article) {
        playing = article
        metadata = MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, article.article?.articleId)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, article.title)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, article.title)
            .build()
        session.setMetadata(metadata)
        session.setPlaybackState(state(PlaybackStateCompat.STATE_BUFFERING))
        // An article of an issue's layout names no language of its own.
        val language = article.article?.sourceKey ?: language ?: Locale.ENGLISH.language
        val root = AppContainer.current().serviceManager.getCurrentService()?.url.orEmpty().let { if (it.endsWith("/")) it else "$it/" }
        val url = buildAudioUrl(root + "audio/", article.article?.articleId ?: "", language, language)
        disposables.add(Single.fromCallable { download(url) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ file -> if (playing === article) start(file, article) }, { error ->
                Timber.e(error)
                session.setPlaybackState(state(PlaybackStateCompat.STATE_ERROR))
            }))
    }

    private fun download(url: String): File {
        val file = File(cacheDir, "audio/" + url.substringAfterLast('/'))
        file.parentFile?.mkdirs()
        URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }

    private fun start(file: File, article: Article) {
        val media = player ?: MediaPlayer().also { player = it }
        media.reset()
        prepared = false
        media.setDataSource(file.absolutePath)
        media.setOnPreparedListener {
            metadata = MediaMetadataCompat.Builder(metadata)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, it.duration.toLong())
                .build()
            session.setMetadata(metadata)
            prepared = true
            session.isActive = true
            if (paused) {
                session.setPlaybackState(state(PlaybackStateCompat.STATE_PAUSED))
            } else {
                it.start()
                session.setPlaybackState(state(PlaybackStateCompat.STATE_PLAYING))
            }
        }
        // An article played to its end moves on to the next one.
        media.setOnCompletionListener { if (playing === article) source?.resume() }
        media.prepareAsync()
    }

    inner class Callback : MediaSessionCompat.Callback() {
        override fun onCommand(command: String, extras: Bundle?, cb: ResultReceiver?) {
            if (command == "COMMAND_INIT_RADIO_PROVIDER" && extras != null) open(extras)
        }

        override fun onPlay() {
            paused = false
            val media = player?.takeIf { prepared }
            if (media == null) {
                // The article's audio is still coming: it plays once ready.
                session.setPlaybackState(state(PlaybackStateCompat.STATE_BUFFERING))
                return
            }
            media.start()
            session.setPlaybackState(state(PlaybackStateCompat.STATE_PLAYING))
        }

        override fun onPause() {
            paused = true
            player?.takeIf { prepared && it.isPlaying }?.pause()
            session.setPlaybackState(state(PlaybackStateCompat.STATE_PAUSED))
        }

        override fun onSkipToNext() {
            source?.resume()
        }

        override fun onSkipToPrevious() {
            source?.open()
        }

        override fun onStop() {
            source?.stop()
            player?.stop()
            prepared = false
            session.setPlaybackState(state(PlaybackStateCompat.STATE_STOPPED))
        }
    }

    companion object {
        /** The issue or article being played; the player screen follows its articles. */
        @JvmStatic
        var source: PlaybackSource? = null

        /** Articles handed to the player by id (the service runs in the app's process). */
        @JvmField
        val articles = ConcurrentHashMap<String, articles.Article>()

        /** The titles of the root's sections. */
        private val sectionTitles = mapOf(
            "id_top_publications" to R.string.most_recently_published,
            "id_magazines" to R.string.magazines,
            "id_newspapers" to R.string.newspapers,
            "id_my_library" to R.string.navigation_my_library,
            "id_downloaded" to R.string.downloaded,
            "id_recent" to R.string.history
        )
    }
}
