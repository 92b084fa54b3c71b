package com.evsanor.pressreader.android.newspaperview

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.di4.AppContainer
import app.ixdarix.NewspaperOpenHelper
import app.ixdarix.NewspaperOpenPresenter
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.oem.MainSteps
import org.junit.Assert.assertEquals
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

    private fun waitFor(condition: () -> Boolean) = repeat(300) { if (!condition()) { Thread.sleep(100); ShadowLooper.idleMainLooper() } }

    /**
     * The free title's issue, ordered in its calendar and downloaded, opened as My Library's downloads open it (the
     * row's tap hands these open options to the open helper).
     */
    private fun openDownloadedIssue(server: StandInServer): NewspaperView {
        val main = MainSteps.startSignedIn(server)
        MainSteps.pickInCalendar(main, "Le Courrier du Nord", "12")
        val item = { AppContainer.current().getLibrary().getItems().firstOrNull() }
        waitFor { item()?.isFullyDownloaded == true }
        while (Shadows.shadowOf(main).nextStartedActivity != null) Unit
        val issue = item()!!
        NewspaperOpenHelper.openWithOptions(main, NewspaperOpenPresenter.OpenOptions(NewspaperInfo().apply {
            cid = issue.getCid(); issueDate = issue.getIssueDate(); serviceName = issue.getServiceName()
        }).apply { openAfterLoad = true; fromLibrary = true }, null)
        waitFor { Shadows.shadowOf(main).peekNextStartedActivity() != null }
        val reader = Robolectric.buildActivity(NewspaperView::class.java, Shadows.shadowOf(main).nextStartedActivity).setup().get()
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
