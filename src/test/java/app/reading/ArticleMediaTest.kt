/*
 * Opens the saved article in the text view and exercises three of its media parts, each test with
 * its own server. The Font size entry of the tools menu opens a dialog whose seek bar changes the
 * paragraph size and the stored scale. Tapping the main image opens the gallery on the router.
 * Tapping the video header puts a VideoWebView into the article that loads the video's page. After
 * a click, idleMainLooper runs the main thread's posted work so popups and dialogs are showing
 * before they are read. clickable() and the local find() walk the view tree up and down to reach
 * the views to tap or check.
 */
package app.reading

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account4.AccountRequests
import app.account4.CollectionsApi
import app.ads2.ActiveServiceHolder
import app.di4.AppContainer
import app.ui.MyLibraryFragment
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.ImageGalleryFragment
import com.evsanor.pressreader.android.core.net.RestRequest
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.MainSteps
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import com.evsanor.pressreader.android.view.TouchImageView
import com.evsanor.pressreader.android.view.VideoWebView
import articles.VideoHeader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

/** The text size, the images and the video of an article in the text view. */
@RunWith(RobolectricTestRunner::class)
class ArticleMediaTest {

    @Before
    fun newDevice() = MainSteps.newDevice()

    /**
     * Climbs parents until a clickable view is found; reaching a root whose parent is not a View
     * throws.
     */
    private fun clickable(view: View): View = if (view.isClickable) view else clickable(view.parent as View)

    @Test
    @Config(shadows = [JdkXmlShadow::class])
    fun theArticleMenusFontSizeChangesTheTextsSizeAndStoresIt() {
        val server = StandInServer.start()
        try {
            // The stored scale is removed before the test, so the text starts at its default size.
            // It is removed again in finally so no later test inherits it.
            AppContainer.current().appState.preferences.edit().remove("text_view_scale_native").commit()
            val main = MainSteps.startSignedIn(server)
            val view = MainSteps.openSavedArticle(main).articleDetailsView!!
            val paragraph = ArrayList<View>().also {
                view.findViewsWithText(it, "Engineers replaced the worn bearings under the central span.", View.FIND_VIEWS_WITH_TEXT)
            }.single() as TextView
            // textSize is in pixels, so the expected sizes are sp times scaledDensity: with a
            // scaledDensity of 2, 16 sp is 32 px and 18 sp is 36 px.
            val density = view.resources.displayMetrics.scaledDensity
            assertEquals(16f * density, paragraph.textSize, 0.01f)

            view.toolsBlock.findViewWithTag<View>(ArticleToolsBlock.ToolItem.MORE).performClick()
            ShadowLooper.idleMainLooper()
            val menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            clickable(ArrayList<View>().also { menu.findViewsWithText(it, "Font size", View.FIND_VIEWS_WITH_TEXT) }.single()).performClick()
            ShadowLooper.idleMainLooper()
            val bar = ShadowDialog.getLatestDialog().findViewById<SeekBar>(R.id.font_size_bar)
            // One right-arrow key raises the bar through its own key handling, as a user's step
            // would.
            bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
            ShadowLooper.idleMainLooper()

            // One step up: the configuration's step of 2 sp, and the setting reads it back.
            assertEquals(18f * density, paragraph.textSize, 0.01f)
            // The stored scale is the number of steps taken, here one.
            assertEquals(1, AppContainer.current().appState.getTextScale())
        } finally {
            AppContainer.current().appState.preferences.edit().remove("text_view_scale_native").commit()
            server.stop()
        }
    }

    @Test
    @Config(shadows = [JdkXmlShadow::class])
    fun theArticlesImageTappedOpensTheGalleryWithIt() {
        val server = StandInServer.start()
        try {
            val main = MainSteps.startSignedIn(server)
            val image = MainSteps.openSavedArticle(main).articleDetailsView!!.mainImage
            // The image loads asynchronously, so its drawable is awaited before the tap.
            waitFor { image.drawable != null }
            assertNotNull("the text view shows the article's image", image.drawable)

            image.performClick()
            val gallery = { main.routerFragment.fragments.last() as? ImageGalleryFragment }
            waitFor { gallery()?.view != null }
            // The gallery holds this one image only.
            assertEquals(1, gallery()!!.pageCount)
            val page = { gallery()!!.viewPager!!.getChildAt(0) as? TouchImageView }
            waitFor { page()?.drawable != null }
            assertNotNull("the gallery shows the image", page()?.drawable)
        } finally {
            server.stop()
        }
    }

    @Test
    @Config(shadows = [JdkXmlShadow::class])
    fun theArticlesVideoTappedOpensItsPlayerOnTheVideosPage() {
        val server = StandInServer.start()
        try {
            val main = MainSteps.startSignedIn(server)
            val view = MainSteps.openSavedArticle(main).articleDetailsView!!
            val images = view.articleImages.container
            // single() requires exactly one child of the image container to be tagged with a
            // VideoHeader.
            val video = (0 until images.childCount).map { images.getChildAt(it) }.single { it.tag is VideoHeader }

            video.performClick()
            ShadowLooper.idleMainLooper()
            // Collects every view of the type, depth first, with the root itself included.
            fun <T : View> find(type: Class<T>, root: View): List<T> = listOfNotNull(type.takeIf { it.isInstance(root) }?.cast(root)) +
                ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { find(type, group.getChildAt(it)) } } ?: emptyList())
            val player = find(VideoWebView::class.java, view).single()
            // The page loaded is built from the server's root, so the player fetches from this
            // test's server.
            assertEquals(server.root() + "video?id=281001-2", Shadows.shadowOf(find(WebView::class.java, player).single()).lastLoadedUrl)
        } finally {
            server.stop()
        }
    }
}
