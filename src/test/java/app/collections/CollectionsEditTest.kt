/*
 * Drives the bookmarks tab's collections dialog against a StandInServer after signing in. Helpers
 * open the tab through the navigation's icon action, open the dialog from the screen's menu
 * button, fill in the name prompt, and read both the dialog's list and what the server stores. The
 * helpers return lambdas, not fragments, so each waitFor and assertion looks the fragment up
 * again. One test makes, renames and deletes a collection, checking the list, the server and the
 * toolbar after each step. The other covers blank names, built-in collections and tapping a row.
 */
package app.collections

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account4.CollectionsApi
import app.ads2.ActiveServiceHolder
import app.collections2.CollectionsDialog
import app.di4.AppContainer
import app.navigation.AppNavigator
import app.navigation.IconResolver
import bookmarks.BookmarksFragment
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.net.RestRequest
import com.evsanor.pressreader.android.oem.MainSteps
import com.evsanor.pressreader.android.publications.model.MenuItemType
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.publications.model.NavBarConfiguration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.JdkXmlShadow
import server.StandInServer

/**
 * The bookmarks tab's collections: picked in its collections dialog, which makes one and renames or
 * deletes the one the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JdkXmlShadow::class])
class CollectionsEditTest {

    @Before
    fun newDevice() = MainSteps.newDevice()

    /** Types the name into the name prompt the dialog opened and confirms it. */
    private fun answerName(name: String) {
        // Idling first lets the prompt the click asked for be shown before shownAlert looks for
        // it.
        ShadowLooper.idleMainLooper()
        val prompt = MainSteps.shownAlert()!!
        (prompt.findViewById<EditText>(android.R.id.edit) ?: findEdit(prompt.window!!.decorView))!!.setText(name)
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * Depth-first search: an EditText is returned as it is, and a ViewGroup yields the first
     * non-null result among its children in index order. Any other view gives null.
     */
    private fun findEdit(view: View): EditText? =
        view as? EditText ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findEdit(g.getChildAt(it)) } }

    /** The collections the stand-in holds for the account. */
    private fun stored(): List<Collection> =
        CollectionsApi.getCollections(ActiveServiceHolder.getActiveService()).blockingGet().asJsonArray.map { Collection(it.asJsonObject) }

    /** Opens the bookmarks tab as its tab's action does. */
    private fun openBookmarks(main: com.evsanor.pressreader.android.oem.Main): () -> BookmarksFragment? {
        // menuItems is keyed by the MenuItemType name; `!!` fails the test if no bookmarks item is
        // registered.
        IconResolver(AppContainer.current().navigationController as AppNavigator).menuItems[MenuItemType.BOOKMARKS.name]!!
            .action(main.routerFragment, NavBarConfiguration.Item(MenuItemType.BOOKMARKS, null, null, null))
        // Reads the router's last fragment on each call, so it returns null whenever another
        // fragment is on top.
        val screen = { main.routerFragment.fragments.last() as? BookmarksFragment }
        waitFor { screen()?.view != null }
        return screen
    }

    /** Opens the collections dialog from the screen's menu button. */
    private fun openDialog(screen: () -> BookmarksFragment?): () -> CollectionsDialog? {
        screen()!!.requireView().findViewById<View>(R.id.collection_menu).performClick()
        // Found by the tag "collections" in the screen's child fragment manager; it is null once
        // the dialog is dismissed, which the second test waits for.
        val dialog = { screen()!!.childFragmentManager.findFragmentByTag("collections") as? CollectionsDialog }
        waitFor { dialog()?.view != null }
        return dialog
    }

    private fun names(dialog: CollectionsDialog) =
        MainSteps.text(dialog.requireView().findViewById(R.id.oem_collections_list)).filter { it.isNotEmpty() }

    @Test
    fun aCollectionIsMadeRenamedAndDeletedFromTheBookmarksScreen() {
        val server = StandInServer.start()
        try {
            val main = MainSteps.startSignedIn(server)
            val screen = openBookmarks(main)
            val dialog = openDialog(screen)
            val names = { names(dialog()!!) }

            dialog()!!.requireView().findViewById<View>(R.id.oem_collection_create).performClick()
            answerName("Bridges")
            // Creating goes to the server asynchronously, so the test waits for the list before
            // checking both the dialog and the server.
            waitFor { names() == listOf("Bridges") }
            assertEquals(listOf("Bridges"), names())
            assertEquals(listOf("Bridges"), stored().map { it.name })
            // single() fails if more than one collection is stored; the id is kept to show that
            // renaming keeps the same collection.
            val id = stored().single().id
            // The bookmarks screen below shows the new collection.
            val title = { screen()!!.requireView().findViewById<TextView>(R.id.toolbar_title).text.toString() }
            waitFor { title() == "Bridges" }
            assertEquals("Bridges", title())

            dialog()!!.requireView().findViewById<View>(R.id.oem_collection_rename).performClick()
            answerName("Harbour bridges")
            waitFor { names() == listOf("Harbour bridges") }
            assertEquals(listOf("Harbour bridges"), names())
            // Compared as id and name pairs, so a rename that made a new collection under a new id
            // would fail.
            assertEquals(listOf(id to "Harbour bridges"), stored().map { it.id to it.name })
            waitFor { title() == "Harbour bridges" }
            assertEquals("Harbour bridges", title())

            dialog()!!.requireView().findViewById<View>(R.id.oem_collection_delete).performClick()
            waitFor { names().isEmpty() }
            // The message carries the latest toast's text, so a failed delete shows what the app
            // reported.
            assertEquals("the app's last message: ${ShadowToast.getTextOfLatestToast()}", emptyList<String>(), names())
            assertEquals(emptyList<Collection>(), stored())
        } finally {
            server.stop()
        }
    }

    @Test
    fun aBlankNameMakesNoCollectionAndABuiltInCollectionIsNeitherRenamedNorDeleted() {
        val server = StandInServer.start()
        try {
            val main = MainSteps.startSignedIn(server)
            // Saved to read later as the article menu's "Save to collection" does.
            RestRequest(ActiveServiceHolder.getActiveService(), "v1/articles/281001/collections/")
                .apply { body = CollectionsApi.buildCollectionsBody(setOf("readlater")).toString() }.put().blockingGet()
            val screen = openBookmarks(main)
            val dialog = openDialog(screen)
            waitFor { names(dialog()!!) == listOf("readlater") }
            assertEquals(listOf("readlater"), names(dialog()!!))
            // The built-in readlater collection hides both rename and delete.
            assertEquals(View.GONE, dialog()!!.requireView().findViewById<View>(R.id.oem_collection_rename).visibility)
            assertEquals(View.GONE, dialog()!!.requireView().findViewById<View>(R.id.oem_collection_delete).visibility)

            dialog()!!.requireView().findViewById<View>(R.id.oem_collection_create).performClick()
            answerName("   ")
            // A blank name produces no change to wait for, so the test idles for about a second
            // (10 × 100 ms) before checking that nothing happened.
            repeat(10) { Thread.sleep(100); ShadowLooper.idleMainLooper() }
            // Not even sent: the stand-in would refuse it, which the dialog tells in a toast.
            assertEquals(0, ShadowToast.shownToastCount())
            // The server still holds only readlater, so nothing was made.
            assertEquals(listOf("readlater"), stored().map { it.id })
            assertEquals(listOf("readlater"), names(dialog()!!))

            // A collection tapped in the list is shown on the screen below, and the dialog closes.
            RestRequest(ActiveServiceHolder.getActiveService(), "v1/collections/")
                .apply { setBodyJson(JsonObject().apply { addProperty("name", "Bridges") }) }.post().blockingGet()
            // The collection was made behind the dialog's back, so load() asks the server again
            // before the list can show it.
            dialog()!!.load()
            waitFor { names(dialog()!!) == listOf("readlater", "Bridges") }
            // Child 1 is the second row, "Bridges", following the order readlater, Bridges that
            // was just awaited.
            dialog()!!.requireView().findViewById<RecyclerView>(R.id.oem_collections_list).getChildAt(1).performClick()
            val title = { screen()!!.requireView().findViewById<TextView>(R.id.toolbar_title).text.toString() }
            // Waits for both together: the screen's title changes and the dialog's tag lookup
            // returns null.
            waitFor { title() == "Bridges" && dialog() == null }
            assertEquals("Bridges", title())
            assertEquals(null, dialog())
        } finally {
            server.stop()
        }
    }
}
