package com.evsanor.pressreader.android.oem

import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.newspaperview.SinglePageNewspaperView
import android.os.SystemClock
import android.view.MotionEvent
import java.util.concurrent.TimeUnit
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView
import app.articles.HomeFeedSectionFragment
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.google.gson.JsonParser
import ui.CategoryFragment
import androidx.appcompat.app.AppCompatDelegate
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import com.evsanor.pressreader.android.core.downloading.DownloadService
import app.notifications2.DownloadManager
import app.notifications2.DownloadNotifier
import app.notifications2.DownloadServiceClient
import app.account4.AccountRequests
import app.account4.CollectionsApi
import app.account4.ResponseCache
import app.ads2.ActiveServiceHolder
import app.ads2.DeviceTypes
import app.ui.MyLibraryFragment
import com.evsanor.pressreader.android.core.net.RestRequest
import reading.ArticleFragment
import com.evsanor.camdennews.android.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.evsanor.pressreader.android.core.SessionManager
import android.app.Activity
import android.app.Application
import android.os.Bundle
import org.robolectric.android.controller.ActivityController
import android.content.ContextWrapper
import java.io.File
import org.robolectric.Shadows
import androidx.appcompat.app.AlertDialog
import app.catalog.CatalogCache
import app.database.CatalogRepository
import app.di4.AppContainer
import app.library.LibraryItem
import modules.ComponentRegistry
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import server.StandInServer
import app.account5.AccountFragment
import settings.SettingsFragment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.localstore.LocalStoreHubFragment
import app.localstore.PublicationDetailsFragment
import app.localstore.PublicationsHubFragment
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import com.evsanor.pressreader.android.view.CalendarView
import com.evsanor.pressreader.android.core.RouterFragment
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals

/** The steps that the tests starting Main share. */
object MainSteps {

    /**
     * A new device: no service stored, no catalogue cached, an empty library (the tests share the process's container
     * and database). The host hands the app's download service's binder to the screens that bind to it.
     */
    /** The app's download service on this device. */
    lateinit var downloads: DownloadService

    private val storage: File by lazy { java.nio.file.Files.createTempDirectory("device").toFile() }

    /** The screens of the tests so far that are not destroyed yet. */
    private val screens = ArrayList<Activity>()

    fun newDevice() {
        val app = RuntimeEnvironment.getApplication()
        // An earlier test's screens are closed, as a device's are once left: their listeners of the process's events stop, and
        // their lists let go of their adapters, which ends the loads the lists keep retrying (that test's server is gone).
        screens.toList().forEach { screen -> runCatching { lists(screen.window.decorView).forEach { it.adapter = null } } }
        screens.toList().forEach { runCatching { ActivityController.of(it).pause().stop().destroy() } }
        screens.clear()
        // The device's display settings are the defaults (a test of the settings chose a theme: the app's start would
        // apply it, which makes the framework recreate the screens).
        AppContainer.current().appState.resetDisplaySettings()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) { screens += activity }
            override fun onActivityDestroyed(activity: Activity) { screens -= activity }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
        })
        // The device's type is its screen's, as the app reads it at its start (a test of another screen set the process's).
        DeviceTypes.init(app)
        // One download service per process (the app stays bound to the first), with no download under way nor its notification; its binder is
        // handed to a bind made from here on, through this test's context or the one the app started with (an earlier test's).
        if (!::downloads.isInitialized) downloads = Robolectric.buildService(DownloadService::class.java).create().get()
        // An earlier test's downloads stop (their server is gone: a failed one would show its error in this test).
        downloads.downloader?.let { old -> synchronized(old.tasks) { (0 until old.tasks.size()).map(old.tasks::keyAt) }.forEach(old::cancel) }
        downloads.downloader = DownloadManager()
        downloads.notifier = DownloadNotifier()
        listOfNotNull(app, AppContainer.current().appContext as? Application).forEach {
            Shadows.shadowOf(it).setComponentNameAndServiceForBindService(ComponentName(it, DownloadService::class.java), downloads.onBind(Intent()))
        }
        // The service has no client of an earlier test's screens; the app's own client is connected to it here, as the host
        // does once it binds (a bind through the context the app started with can reach an earlier test's host).
        synchronized(downloads.clients) { downloads.clients.clear() }
        (AppContainer.current().messaging as DownloadServiceClient).apply {
            listener = null
            bound = true
            connection.onServiceConnected(ComponentName(app, DownloadService::class.java), downloads.onBind(Intent()))
        }
        val services = AppContainer.current().serviceManager
        services.getServices().forEach { services.removeService(it.name, false) }
        CatalogCache.cache.clear()
        // Nor the publications the app knows of, kept in the order first loaded (an earlier test's titles would lead the lists).
        (CatalogRepository::class.java.getDeclaredField("publications").apply { isAccessible = true }.get(AppContainer.current().subscriptionStore) as MutableMap<*, *>)
            .let { known -> synchronized(known) { known.clear() } }
        // Nor the answers the app keeps for the process, such as the image hosts (an earlier test's server).
        ResponseCache.reset()
        AppContainer.current().dbHelper.getDatabase().delete("my_library_items", null, null)
        AppContainer.current().getLibrary().reset()
        // The device's folders, empty, stay one for the process: a test's own data folder goes when the test ends, in the
        // middle of a later one.
        storage.listFiles()?.forEach { it.deleteRecursively() }
        SessionManager.init(object : ContextWrapper(app) {
            override fun getFilesDir() = storage
            override fun getExternalFilesDir(type: String?) = storage
            override fun getCacheDir() = File(storage, "cache")
            override fun getExternalCacheDir() = File(storage, "cache")
        })
    }

    /** The Culture section opened as the app's navigation opens it, and its article tapped: the article's text view. */
    fun openCultureArticle(main: Main, title: String): ArticleDetailsView {
        val section = HomeFeedSection(JsonParser.parseString("""{"id":"c2","name":"culture","title":"Culture","type":6}""").asJsonObject)
        AppContainer.current().activityUtils().openSection(main.routerFragment, section)
        ShadowLooper.idleMainLooper()
        val router = main.routerFragment.fragments.last() as HomeFeedSectionFragment
        val titled = { ArrayList<View>().also { ((router.fragments.lastOrNull() as? CategoryFragment)?.recyclerView as View?)?.findViewsWithText(it, title, View.FIND_VIEWS_WITH_TEXT) } }
        waitFor { titled().isNotEmpty() }
        var card = titled().first()
        while (!card.isClickable) card = card.parent as View
        card.performClick()
        ShadowLooper.idleMainLooper()
        return (main.routerFragment.fragments.last() as ArticleFragment).articleDetailsView!!
    }

    /** Taps the navigation bar's tab of this label (the clickable view that holds the label). */
    fun tapTab(main: Main, label: String) {
        var tab: View = ArrayList<View>().also { main.navigationBar.findViewsWithText(it, label, View.FIND_VIEWS_WITH_TEXT) }.single()
        while (!tab.isClickable) tab = tab.parent as View
        tab.performClick()
    }

    /**
     * The free title's issue, ordered in its calendar and downloaded, opened by a tap on its row in My Library's downloads,
     * once the reader has drawn its first page.
     */
    fun openDownloadedIssue(main: Main): NewspaperView {
        pickInCalendar(main, "Le Courrier du Nord", "12")
        // Its parts stored, the download marks the issue complete (what its row shows ready) once its last step ends.
        waitForIssue { it.isFullyDownloaded && it.isDownloadRequested }
        val issue = { AppContainer.current().getLibrary().getItems().firstOrNull() }
        while (Shadows.shadowOf(main).nextStartedActivity != null) Unit
        tapTab(main, "My Library")
        ShadowLooper.idleMainLooper()
        val row = { (main.routerFragment.fragments.last() as? MyLibraryFragment)?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.findViewById<DownloadProgressView>(R.id.downloaded_item_progress) }
        // The row's tap opens the issue once the row shows it ready (a row still showing the download cancels it).
        val ready = { row()?.stateIcon?.drawable?.let { Shadows.shadowOf(it).createdFromResId } == R.drawable.ic_check_filled }
        waitFor(ready)
        check(ready()) { "the issue's row in My Library is not ready: flags ${issue()?.getFlags()}" }
        row()!!.stateIcon.performClick()
        waitFor { Shadows.shadowOf(main).peekNextStartedActivity() != null }
        val reader = Robolectric.buildActivity(NewspaperView::class.java, Shadows.shadowOf(main).nextStartedActivity).setup().get()
        val drawn = { (reader.renderView as? SinglePageNewspaperView)?.currentBox?.pageView?.state?.bitmap != null }
        waitFor(drawn)
        check(drawn()) {
            "no page drawn after 30 s: issue ${reader.currentItem?.getIssueId()}, page ${reader.renderView?.currentPage?.number}, render view ${reader.renderView}"
        }
        return reader
    }

    /** Opens the account screen as a signed-in reader does: the More tab, then its Account row. */
    fun openAccount(main: Main): AccountFragment {
        tapTab(main, "More")
        ShadowLooper.idleMainLooper()
        (main.routerFragment.fragments.last() as SettingsFragment).requireView().findViewById<View>(R.id.settings_account).performClick()
        ShadowLooper.idleMainLooper()
        return main.routerFragment.fragments.filterIsInstance<AccountFragment>().last()
    }

    /** Starts the app signed in to the stand-in's account and waits for the start screen. */
    fun startSignedIn(server: StandInServer): Main {
        signIn(server)
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        toStartScreen(main)
        return main
    }

    /** Signs the device in to the stand-in's reader account, which becomes the current service. */
    fun signIn(server: StandInServer) {
        val services = AppContainer.current().serviceManager
        val account = ComponentRegistry.coreComponent!!.cacheManager()
            .authenticate(server.root(), "My Phone", "reader@example.org", "harbour-bridge-12")!!
        // The signed-in account the app keeps takes the new id too: saved under its first one, it would add a second row.
        account.id = newServiceId(account.name)
        services.refresh()
        services.selectService(account.name, false)
    }

    /**
     * The catalogues are kept by service id, which SQLite gives again once the removed services' rows are gone: the
     * device's service takes an id new to the process, under which no earlier test's work made one.
     */
    fun newServiceId(name: String): Long {
        AppContainer.current().dbHelper.getDatabase().execSQL("UPDATE services SET ROWID = ? WHERE name = ?", arrayOf<Any>(++lastServiceId, name))
        return lastServiceId
    }

    /** The last service id given to a signed-in device in this process. */
    private var lastServiceId = 1000L

    fun touch(view: View, action: Int, x: Float, y: Float, down: Long) =
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))

    /** A swipe across the reader's page from its right edge: the next page. */
    fun swipeToNextPage(view: View) {
        val down = SystemClock.uptimeMillis()
        touch(view, MotionEvent.ACTION_DOWN, view.width - 10f, 200f, down)
        for (step in 1..10) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            touch(view, MotionEvent.ACTION_MOVE, view.width - 10f - step * view.width / 12f, 200f, down)
        }
        touch(view, MotionEvent.ACTION_UP, 10f, 200f, down)
        ShadowLooper.idleMainLooper()
    }

    /** A single tap at the reader's centre, once the page shown has its bounds (the reader ignores taps until then), confirmed once the double-tap time has passed. */
    fun tapCentre(view: View) {
        waitFor { (view as SinglePageNewspaperView).currentBox.pageView.page?.bounds != null }
        val down = SystemClock.uptimeMillis()
        touch(view, MotionEvent.ACTION_DOWN, view.width / 2f, view.height / 2f, down)
        touch(view, MotionEvent.ACTION_UP, view.width / 2f, view.height / 2f, down)
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
    }

    /** Waits until the library's issue is downloaded as asked; else says which download flags it has. */
    fun waitForIssue(done: (LibraryItem) -> Boolean) {
        val issue = { AppContainer.current().getLibrary().getItems().firstOrNull() }
        waitFor { issue()?.let(done) == true }
        issue().let { check(it != null && done(it)) { "the issue is not downloaded: flags ${it?.getFlags()} of ${it?.requiredFlagMask}, smart ${it?.enableSmart}" } }
    }

    /** Waits, up to 30 seconds, until the condition holds, the main looper run between tries. */
    fun waitFor(condition: () -> Boolean) {
        repeat(300) { if (condition()) return; Thread.sleep(100); ShadowLooper.idleMainLooper() }
    }

    /** The alert that shows, though a progress dialog of an earlier step may have shown after it. */
    fun shownAlert(): AlertDialog? = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }

    /**
     * Waits for the start screen: the stored activation stands; with no external storage the app asks once to
     * store issues in its own memory, which is answered yes.
     */
    fun toStartScreen(main: Main) {
        repeat(300) {
            if ((main.routerFragment.fragments.firstOrNull() as? RouterFragment)?.hasFragments() == true) return
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
            Thread.sleep(100)
            ShadowLooper.idleMainLooper()
        }
        val catalog = CatalogCache.cache.get(AppContainer.current().serviceManager.getCurrentService()?.id ?: -1)
        throw AssertionError("no start screen after 30 s: splash on top ${main.isSplashOnTop()}, screens ${main.routerFragment.fragments}, " +
            "catalogue loading ${catalog?.loading}, empty ${catalog?.isEmpty()}, dialog ${ShadowDialog.getLatestDialog()?.isShowing}")
    }

    private fun lists(view: View): List<RecyclerView> =
        (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { lists(group.getChildAt(it)) } }.orEmpty() + listOfNotNull(view as? RecyclerView)

    /** The texts a view shows, in order. */
    fun text(view: View): List<String> =
        if (view is TextView) listOf(view.text.toString()) else if (view is ViewGroup) (0 until view.childCount).flatMap { text(view.getChildAt(it)) } else emptyList()

    /** The hub of the start screen, once its sections are listed. */
    fun startHub(main: Main): PublicationsHubFragment {
        val hub = (main.routerFragment.fragments.single() as LocalStoreHubFragment).fragments.single() as PublicationsHubFragment
        waitFor { hub.sectionsList!!.childCount != 0 }
        return hub
    }

    /** The cover cells in the view. */
    fun covers(view: View): List<ThumbnailView> =
        if (view is ThumbnailView) listOf(view) else (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { covers(group.getChildAt(it)) } }.orEmpty()

    /** The cover cell of the title in a list of carousels, its row scrolled into view, once the catalogue shows it. */
    fun cover(list: RecyclerView, title: String): ThumbnailView {
        repeat(300) {
            (0 until list.adapter!!.itemCount).firstNotNullOfOrNull { position ->
                list.scrollToPosition(position)
                ShadowLooper.idleMainLooper()
                list.findViewHolderForAdapterPosition(position)?.let { row -> covers(row.itemView).firstOrNull { text(it) == listOf(title) } }
            }?.let { return it }
            Thread.sleep(100)
            ShadowLooper.idleMainLooper()
        }
        val service = AppContainer.current().serviceManager.getCurrentService()
        val catalogues = (0 until CatalogCache.cache.size()).map { CatalogCache.cache.valueAt(it) }
            .map { "${it.service.id} ${it.service.url} empty=${it.isEmpty}" }
        throw AssertionError("no cover of $title; shown ${text(list)} of ${list.adapter?.itemCount} rows, ${list.width}x${list.height} ${list.isAttachedToWindow}; service ${service?.id} ${service?.url}; catalogues $catalogues")
    }

    /** The details screen that a tap on the cover cell opens in the main router. */
    fun detailsOpenedBy(main: Main, cell: View): PublicationDetailsFragment {
        cell.performClick()
        ShadowLooper.idleMainLooper()
        return main.routerFragment.fragments.last() as PublicationDetailsFragment
    }

    /** Opens the title's details from the hub, its calendar from the more menu, and picks the day. */
    fun pickInCalendar(main: Main, title: String, day: String) {
        val details = detailsOpenedBy(main, cover(startHub(main).sectionsList!!, title))
        details.moreButton!!.performClick()
        details.contentLoader!!.listView!!.performItemClick(null, 0, 0)
        val calendar = Shadows.shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as CalendarView
        val days = { ArrayList<View>().also { calendar.findViewsWithText(it, day, View.FIND_VIEWS_WITH_TEXT) }.filter { it.isClickable && text(it) == listOf(day) } }
        waitFor { days().isNotEmpty() }
        days().single().performClick()
    }

    /**
     * The saved article (281001, saved to read later through the server) opened from My Library's "Saved articles" in
     * the text view. My Library lists the saved articles of the account's social profile, which the app loads at
     * sign-in; the tests share one process, where a load left by an earlier test can stand in its place, so it is loaded here.
     */
    fun openSavedArticle(main: Main): ArticleFragment {
        val service = AppContainer.current().serviceManager.getCurrentService()
        RestRequest(service, "v1/articles/281001/collections/")
            .apply { body = CollectionsApi.buildCollectionsBody(setOf("readlater")).toString() }.put().blockingGet()
        AccountRequests.fetchUserInfo(ActiveServiceHolder.getActiveService()).blockingGet()
        tapTab(main, "My Library")
        val list = { (main.routerFragment.fragments.last() as? MyLibraryFragment)?.view?.findViewById<RecyclerView>(R.id.recycler_view) }
        val rows = { ArrayList<View>().also { list()?.findViewsWithText(it, "Harbour bridge reopens after repairs", View.FIND_VIEWS_WITH_TEXT) } }
        waitFor { rows().isNotEmpty() }
        var row: View = rows().first()
        while (!row.isClickable) row = row.parent as View
        row.performClick()
        val article = { main.routerFragment.fragments.last() as? ArticleFragment }
        waitFor { article()?.view != null }
        return article()!!
    }

    /**
     * Adds the screen, made as the system makes it again after a configuration change (by its no-argument constructor, so
     * without what its opener set), on top of the signed-in start screen, and checks that it closes, leaving the screen below.
     */
    fun closesWhenMadeAgain(screen: Fragment) {
        val server = StandInServer.start()
        try {
            val main = startSignedIn(server)
            val below = main.routerFragment.fragments.last()
            main.routerFragment.add(screen)
            ShadowLooper.idleMainLooper()
            assertEquals(below, main.routerFragment.fragments.last())
        } finally {
            server.stop()
        }
    }
}
