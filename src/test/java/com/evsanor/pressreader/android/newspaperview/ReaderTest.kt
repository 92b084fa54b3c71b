package com.evsanor.pressreader.android.newspaperview

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import android.os.SystemClock
import android.view.MotionEvent
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.di4.AppContainer
import app.ui.MyLibraryFragment
import app.ui.OemOrderFragment
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import reading.ArticleFragment
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.oem.MainSteps
import com.evsanor.pressreader.android.pageslider.PageSliderPageView
import com.evsanor.pressreader.android.view.CreatePageSetContextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import server.JdkXmlShadow
import server.StandInServer

/** The reader: a downloaded issue opened from My Library, read page by page. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JdkXmlShadow::class])
class ReaderTest {

    @Before
    fun newDevice() = MainSteps.newDevice()

    /** The free title's issue, downloaded and opened from My Library's downloads, once its first page shows. */
    private fun openDownloadedIssue(server: StandInServer, beforeOpening: () -> Unit = {}): NewspaperView =
        MainSteps.openDownloadedIssue(MainSteps.startSignedIn(server).also { beforeOpening() })

    @Test
    fun readOnTheOrderScreenOfADownloadedIssueOpensIt() {
        val server = StandInServer.start()
        try {
            val main = MainSteps.startSignedIn(server)
            MainSteps.pickInCalendar(main, "Le Courrier du Nord", "12")
            MainSteps.waitForIssue { it.isDownloadRequested }
            while (Shadows.shadowOf(main).nextStartedActivity != null) Unit
            AppContainer.current().billingClient.openOrder(main.routerFragment, "9a03", null, "20261212", null)
            ShadowLooper.idleMainLooper()
            val progress = (main.routerFragment.fragments.last() as OemOrderFragment).requireView().findViewById<NewspaperDownloadProgress>(R.id.order_download_progress)
            assertEquals(NewspaperDownloadProgress.Status.Ready, progress.status)
            progress.performClick()
            waitFor { Shadows.shadowOf(main).peekNextStartedActivity() != null }
            assertEquals(NewspaperView::class.java.name, Shadows.shadowOf(main).nextStartedActivity.component?.className)
        } finally {
            server.stop()
        }
    }

    private fun page(reader: NewspaperView) = (reader.renderView as? SinglePageNewspaperView)?.currentBox?.pageView

    @Test
    fun aDownloadedIssueOpensOnItsFirstPageASwipeTurnsItAndADoubleTapZooms() {
        val server = StandInServer.start()
        try {
            var opens = 0
            val reader = openDownloadedIssue(server) { opens = AppContainer.current().appState.preferences.getInt("issue_opens_count", 0) }
            val view = reader.renderView
            assertEquals(1, view.currentPage.number)
            assertEquals(300, page(reader)!!.state.bitmap.width)
            // The open is recorded (analytics): the custom reading profile keeps the issue, and the opens are counted.
            // The order's open of the picked date is kept too, under its short key, and may be recorded after the reader's.
            assertTrue(reader.customProfileTracker.issues.map { it.issueKey }.contains(reader.currentItem.getMetadata().issueKey))
            assertEquals(opens + 1, AppContainer.current().appState.preferences.getInt("issue_opens_count", 0))

            MainSteps.swipeToNextPage(view)
            assertEquals(2, view.currentPage.number)
            assertEquals(2, reader.currentItem.currentPage)

            // A double tap zooms in to twice the page's fitted size; a second one fits it again.
            val fitted = view.pageScale
            doubleTap(view)
            assertEquals(fitted * 2, view.pageScale, 0.001f)
            doubleTap(view)
            assertEquals(fitted, view.pageScale, 0.001f)
        } finally {
            server.stop()
        }
    }

    @Test
    fun theTextViewButtonShowsThePagesArticleAsText() {
        val server = StandInServer.start()
        try {
            val reader = openDownloadedIssue(server)
            MainSteps.swipeToNextPage(reader.renderView)
            reader.findViewById<View>(R.id.tools_switch_to_sf).performClick()
            val shown = { (reader.flowFragment.fragments.lastOrNull() as? ArticleFragment)?.view?.let(MainSteps::text).orEmpty() }
            waitFor { "Les essais commencent en janvier." in shown().joinToString(" ") }
            assertTrue(reader.flowFragment.isTextViewVisible())
            assertTrue(shown().containsAll(listOf("Le tramway arrive à Roubaix", "La nouvelle ligne reliera la gare au centre-ville.")))
        } finally {
            server.stop()
        }
    }

    private fun doubleTap(view: View) {
        repeat(2) {
            val down = SystemClock.uptimeMillis()
            MainSteps.touch(view, MotionEvent.ACTION_DOWN, view.width / 2f, view.height / 2f, down)
            MainSteps.touch(view, MotionEvent.ACTION_UP, view.width / 2f, view.height / 2f, down)
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
        }
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS)
    }

    /** Half a second of frames drawn: the host draws none, and the drawer slides open only as frames are drawn. */
    private fun drawFrames(reader: NewspaperView) {
        val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888))
        repeat(30) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS)
            reader.window.decorView.draw(canvas)
        }
    }

    @Test
    fun theContentsAndTheSliderGoToAPageAndATapOnAnArticleOpensItsMenu() {
        val server = StandInServer.start()
        try {
            val reader = openDownloadedIssue(server)
            val view = reader.renderView

            // Off an article a tap hides the toolbars and a second shows them with the page slider; its third page goes there.
            MainSteps.tapCentre(view)
            assertEquals(View.GONE, reader.toolbar.visibility)
            MainSteps.tapCentre(view)
            assertEquals(View.VISIBLE, reader.pageSlider.visibility)
            val pages = reader.pageSlider.pageView
            // Page 1 stands alone, then two pages a row.
            val thumbnails = (0 until pages.childCount).map { pages.getChildAt(it) }
                .flatMap { listOf(it.findViewById<PageSliderPageView>(R.id.page_slider_page_view), it.findViewById(R.id.page_view_right)) }
                .filter { it.page != null }
            assertEquals(listOf(1, 2, 3), thumbnails.take(3).map { it.page.number })
            thumbnails[2].performClick()
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS)
            assertEquals(3, view.currentPage.number)

            // The contents: the toolbar's button opens the drawer; the section's row goes to its page.
            reader.findViewById<View>(R.id.tools_toc).performClick()
            drawFrames(reader)
            assertTrue(reader.drawerLayout.isDrawerOpen(Gravity.LEFT))
            val rows = reader.findViewById<View>(R.id.newspaper_drawer).findViewById<RecyclerView>(R.id.recycler)
            // The contents' sections are read off the main thread.
            waitFor { rows.childCount > 0 }
            val sections = (0 until rows.childCount).map { rows.getChildAt(it) }
            assertEquals(listOf("1", "1", "Actualités", "2 - 20"), sections.flatMap { MainSteps.text(it) })
            sections[1].performClick()
            ShadowLooper.idleMainLooper()
            assertEquals(2, view.currentPage.number)

            // A tap on the page's article opens its menu.
            MainSteps.tapCentre(view)
            assertTrue(reader.actionDialog.isShowing)
            val menu = (Shadows.shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as CreatePageSetContextView).actionsList
            // First the row that saves the selected page (a page clipping), once the page sets are read, then the article's items.
            waitFor { menu.adapter.count - 1 == 9 }
            assertEquals(listOf("Save to collection", "Page view", "Translate", "Comments", "Save to collection", "Listen", "Share", "Copy", "Font size"),
                (0 until menu.adapter.count - 1).map { MainSteps.text(menu.adapter.getView(it, null, menu)).first() })
        } finally {
            server.stop()
        }
    }
}
