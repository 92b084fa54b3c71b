/*
 * Drives the article menu of a saved article's text view under Robolectric. Each test starts a
 * StandInServer, signs in through MainSteps and stops the server in a finally block. tapInMenu
 * opens the more tool's popup and clicks a row by its text, and pickLanguage clicks a row of the
 * latest AlertDialog's list by its item's string. The share test reads started activities until a
 * chooser appears. The translate tests wait for the French text or for the connection error, which
 * the last test brings about by stopping the server after the language list has loaded but before
 * a language is picked.
 */
package app.reading

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import android.content.Intent
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.account4.AccountRequests
import app.account4.CollectionsApi
import app.ads2.ActiveServiceHolder
import app.di4.AppContainer
import app.ui.MyLibraryFragment
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.net.RestRequest
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.MainSteps
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import reading.ArticleFragment
import server.JdkXmlShadow
import server.StandInServer

/** The article menu of the text view: share and translate. */
@RunWith(RobolectricTestRunner::class)
class ArticleShareTranslateTest {

    @Before
    fun newDevice() = MainSteps.newDevice()

    /** Taps the article's more tool, then the menu's item with the title. */
    private fun tapInMenu(article: ArticleFragment, title: String) {
        article.requireView().findViewWithTag<View>(ArticleToolsBlock.ToolItem.MORE).performClick()
        // Runs the main looper's pending tasks so the popup opened by the click exists before
        // latestPopupWindow is read.
        ShadowLooper.idleMainLooper()
        val list = Shadows.shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }.first { title in MainSteps.text(it) }.performClick()
    }

    @Test
    @Config(shadows = [JdkXmlShadow::class])
    fun shareSendsTheServersLinkOfTheArticle() {
        val server = StandInServer.start()
        try {
            val main = MainSteps.startSignedIn(server)
            tapInMenu(MainSteps.openSavedArticle(main), "Share")

            var chooser: Intent? = null
            waitFor {
                // Each pass takes the next started activity, and break ends the loop when none is
                // left. An intent that is not a chooser becomes null through takeIf, so it is
                // dropped and the loop reads the next one.
                while (chooser == null) chooser = (Shadows.shadowOf(main).nextStartedActivity ?: break).takeIf { it.action == Intent.ACTION_CHOOSER }
                chooser != null
            }
            val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, send.action)
            // Only the end of the shared text is checked: it must be the server's root followed by
            // the article's path.
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(server.root() + "articles/281001"))
        } finally {
            server.stop()
        }
    }

    /** Picks the language in the translate item's language list. */
    private fun pickLanguage(name: String) {
        // This is a lambda, so every call reads the latest dialog again; as? gives null while that
        // dialog is missing or is not an AlertDialog.
        val picker = { ShadowDialog.getLatestDialog() as? AlertDialog }
        waitFor { picker()?.listView?.adapter != null }
        val languages = picker()!!.listView
        // first throws if no item's string equals the name exactly.
        val position = (0 until languages.adapter.count).first { languages.adapter.getItem(it).toString() == name }
        languages.performItemClick(languages.adapter.getView(position, null, languages), position, 0)
    }

    @Test
    @Config(shadows = [JdkXmlShadow::class])
    fun translatePickedInTheMenuShowsTheArticleInThatLanguage() {
        val server = StandInServer.start()
        try {
            val main = MainSteps.startSignedIn(server)
            val article = MainSteps.openSavedArticle(main)
            tapInMenu(article, "Translate")
            pickLanguage("French")

            val shown = { MainSteps.text(article.requireView()) }
            waitFor { "Le pont du port rouvre après des travaux" in shown() }
            assertTrue(shown().toString(), shown().containsAll(listOf(
                "Le pont du port rouvre après des travaux", "Translated into French",
                "Le pont du port a rouvert vendredi matin après six semaines de travaux.",
                "Les ingénieurs ont remplacé les appuis usés sous la travée centrale.",
            )))
        } finally {
            server.stop()
        }
    }

    @Test
    @Config(shadows = [JdkXmlShadow::class])
    fun aTranslationThatCannotBeFetchedLeavesTheArticleAndSaysSo() {
        val server = StandInServer.start()
        try {
            val main = MainSteps.startSignedIn(server)
            val article = MainSteps.openSavedArticle(main)
            tapInMenu(article, "Translate")
            waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView?.adapter != null }
            // Stopping the server here, after the list has loaded, keeps the language list from
            // the server while the translation fetched after the pick cannot be reached.
            server.stop()
            pickLanguage("French")

            val error = { (ShadowDialog.getLatestDialog() as? AlertDialog)?.window?.decorView?.let { MainSteps.text(it) }.orEmpty() }
            waitFor { "Unable to connect. Please check your connection and try again." in error() }
            assertTrue(error().toString(), "Unable to connect. Please check your connection and try again." in error())
            // The original English title and paragraph must still be shown beside the error.
            assertTrue(MainSteps.text(article.requireView()).containsAll(listOf(
                "Harbour bridge reopens after repairs", "Engineers replaced the worn bearings under the central span.",
            )))
        } finally {
            server.stop()
        }
    }
}
