package com.evsanor.pressreader.android.newspaperview

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.di4.AppContainer
import app.ui.MyLibraryFragment
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.oem.MainSteps
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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

    private fun waitFor(condition: () -> Boolean) = repeat(150) { if (!condition()) { Thread.sleep(100); ShadowLooper.idleMainLooper() } }

    /** The free title's issue, ordered in its calendar, downloaded and opened from My Library's downloads. */
    private fun openDownloadedIssue(server: StandInServer): NewspaperView {
        val main = MainSteps.startSignedIn(server)
        MainSteps.pickInCalendar(main, "Le Courrier du Nord", "12")
        waitFor { AppContainer.current().getLibrary().getItems().firstOrNull()?.isDownloadRequested == true }
        var tab: View = ArrayList<View>().also { main.navigationBar.findViewsWithText(it, "My Library", View.FIND_VIEWS_WITH_TEXT) }.single()
        while (!tab.isClickable) tab = tab.parent as View
        tab.performClick()
        val row = { (main.routerFragment.fragments.last() as? MyLibraryFragment)?.view?.findViewById<RecyclerView>(R.id.recycler_view)
            ?.let { list -> (0 until list.childCount).map { list.getChildAt(it) }.firstNotNullOfOrNull { it.findViewById<DownloadProgressView>(R.id.downloaded_item_progress) } } }
        waitFor { row() != null }
        while (Shadows.shadowOf(main).nextStartedActivity != null) Unit
        row()!!.stateIcon.performClick()
        waitFor { Shadows.shadowOf(main).peekNextStartedActivity() != null }
        val intent = Shadows.shadowOf(main).nextStartedActivity
        val reader = Robolectric.buildActivity(NewspaperView::class.java, intent).setup().get()
        waitFor { page(reader)?.state?.bitmap != null }
        return reader
    }

    private fun page(reader: NewspaperView) = (reader.renderView as? SinglePageNewspaperView)?.currentBox?.pageView

    private fun touch(view: View, action: Int, x: Float, y: Float, down: Long) =
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))

    @Test
    fun aDownloadedIssueOpensOnItsFirstPageAndASwipeTurnsIt() {
        val server = StandInServer.start()
        try {
            val reader = openDownloadedIssue(server)
            val view = reader.renderView
            assertEquals(1, view.currentPage.number)
            assertEquals(300, page(reader)!!.state.bitmap.width)

            val down = SystemClock.uptimeMillis()
            touch(view, MotionEvent.ACTION_DOWN, view.width - 10f, 200f, down)
            for (step in 1..10) {
                ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS)
                touch(view, MotionEvent.ACTION_MOVE, view.width - 10f - step * view.width / 12f, 200f, down)
            }
            touch(view, MotionEvent.ACTION_UP, 10f, 200f, down)
            ShadowLooper.idleMainLooper()
            assertEquals(2, view.currentPage.number)
            assertEquals(2, reader.currentItem.currentPage)
        } finally {
            server.stop()
        }
    }
}

