package app.reading

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import android.content.ClipboardManager
import android.view.View
import app.ui.overlay.ContextMenuDialog
import com.evsanor.pressreader.android.oem.MainSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import server.JdkXmlShadow
import server.StandInServer

/** The text view of an article. */
@RunWith(RobolectricTestRunner::class)
class ArticleTextViewTest {

    @Before
    fun newDevice() = MainSteps.newDevice()

    @Test
    @Config(shadows = [JdkXmlShadow::class])
    fun aSavedArticleTappedInMyLibraryShowsItsTitleAndText() {
        val server = StandInServer.start()
        try {
            val main = MainSteps.startSignedIn(server)
            // The reader saved the article to read later before, and opens it from My Library.
            val article = MainSteps.openSavedArticle(main)
            // The follow button shows once the app has the reader's follow state of the author.
            val shown = { MainSteps.text(article.requireView()).filter { it.isNotEmpty() } }
            waitFor { "Follow" in shown() }
            assertEquals(
                listOf(
                    "Harbour bridge reopens after repairs", "Traffic returns to the east bank", "Ann Hale", "Bump it", "Dump it", "Follow",
                    "The harbour bridge reopened on Friday morning after six weeks of repairs.",
                    "Engineers replaced the worn bearings under the central span.",
                ),
                shown().dropWhile { it != "Harbour bridge reopens after repairs" },
            )

            // A long press on a paragraph offers copy, select all and share; copy puts the paragraph on the clipboard.
            val paragraph = ArrayList<View>().also {
                article.requireView().findViewsWithText(it, "Engineers replaced the worn bearings under the central span.", View.FIND_VIEWS_WITH_TEXT)
            }.single()
            paragraph.performLongClick()
            ShadowLooper.idleMainLooper()
            val menu = ShadowDialog.getLatestDialog() as ContextMenuDialog
            assertEquals(listOf("Copy", "Select all", "Share"), menu.items.toList())
            menu.listView.performItemClick(null, 0, 0)
            val clipboard = main.getSystemService(ClipboardManager::class.java)
            assertEquals("Engineers replaced the worn bearings under the central span.", clipboard.primaryClip!!.getItemAt(0).text.toString())
            assertFalse(menu.isShowing)
        } finally {
            server.stop()
        }
    }
}
