/*
 * Signs in, opens a downloaded issue, and makes a "Clippings" collection on the server. It then
 * works the reader's page menu: the bookmark button's popup, its "Save to collection" row, and the
 * picker alert where that collection is ticked and confirmed. It asks PageSetApi which collections
 * hold page set "ps1" and which pages it has, expecting the new collection and the reader's
 * current page. Last, it opens the bookmarks tab and waits for the owner text in its list.
 */
package app.collections

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.account4.PageSetApi
import app.ads2.ActiveServiceHolder
import app.di4.AppContainer
import app.library.LibraryItem
import app.navigation.AppNavigator
import app.navigation.IconResolver
import android.widget.TextView
import bookmarks.BookmarksFragment
import com.evsanor.pressreader.android.publications.model.MenuItemType
import com.evsanor.pressreader.android.publications.model.NavBarConfiguration
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.net.RestRequest
import com.evsanor.pressreader.android.oem.MainSteps
import com.evsanor.pressreader.android.view.CreatePageSetContextView
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import server.JdkXmlShadow
import server.StandInServer

/** Page clippings: the reader's page menu saves the page shown to a collection, whose screen then lists it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JdkXmlShadow::class])
class PageClippingsTest {

    @Before
    fun newDevice() = MainSteps.newDevice()

    @Test
    fun aPageSavedFromTheReadersPageMenuIsFiledInTheCollectionTickedAndListedThere() {
        val server = StandInServer.start()
        try {
            val main = MainSteps.startSignedIn(server)
            val reader = MainSteps.openDownloadedIssue(main)
            val service = ActiveServiceHolder.getActiveService()
            val made = RestRequest(service, "v1/collections/").apply { setBodyJson(JsonObject().apply { addProperty("name", "Clippings") }) }.post().blockingGet()
            // The id comes from the server's reply, so the filing check can compare against it.
            val collectionId = made.asJsonObject["id"].asString

            // The toolbar's bookmark button opens the page menu; its first row saves the page shown.
            reader.findViewById<View>(R.id.tools_bookmark).performClick()
            ShadowLooper.idleMainLooper()
            // The application shadow's latest popup window; the cast fails the test if that
            // popup's content is not a CreatePageSetContextView.
            val menu = (Shadows.shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as CreatePageSetContextView).actionsList
            // Returns null while the adapter is empty, so waitFor keeps polling until rows exist;
            // otherwise it returns the first text of row 0.
            val first = { if (menu.adapter.count == 0) null else MainSteps.text(menu.adapter.getView(0, null, menu)).first() }
            waitFor { first() == "Save to collection" }
            assertEquals("Save to collection", first())
            // The view getView builds is not attached to the list, so this click reaches only a
            // listener set on the row view itself.
            menu.adapter.getView(0, null, menu).performClick()

            // The collections offered: the one made is ticked and saved.
            waitFor { MainSteps.shownAlert() != null }
            val picker = MainSteps.shownAlert()!!
            assertEquals(listOf("Clippings"), (0 until picker.listView.adapter.count).map { picker.listView.adapter.getItem(it).toString() })
            // Position 0 with id 0 ticks the only offered collection, as a tap would; the positive
            // button then saves the choice.
            picker.listView.performItemClick(picker.listView.adapter.getView(0, null, picker.listView), 0, 0)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

            // Asks the server again on each call, so waitFor sees the filing once the asynchronous
            // save lands.
            val filed = { PageSetApi.getCollectionsForPageSets(service, setOf("ps1")).blockingGet().asJsonArray }
            // Waits for exactly one page set entry holding exactly one collection before reading
            // its id.
            waitFor { filed().size() == 1 && filed()[0].asJsonObject["collections"].asJsonArray.size() == 1 }
            assertEquals(collectionId, filed()[0].asJsonObject["collections"].asJsonArray[0].asJsonObject["id"].asString)
            val pages = PageSetApi.getPageSet(service, "ps1").blockingGet().asJsonObject["pages"].asJsonArray.map { it.asInt }
            // The page set must hold just one page, the one the reader shows.
            assertEquals(listOf(reader.renderView.currentPage.number), pages)

            // The bookmarks tab's collections screen lists the clipping under the collection, as saved by the account.
            IconResolver(AppContainer.current().navigationController as AppNavigator).menuItems[MenuItemType.BOOKMARKS.name]!!
                .action(main.routerFragment, NavBarConfiguration.Item(MenuItemType.BOOKMARKS, null, null, null))
            // Null until the bookmarks screen, its view and its list exist; findViewById returns
            // the first owner view among the list's descendants.
            val owner = { (main.routerFragment.fragments.last() as? BookmarksFragment)?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.findViewById<TextView>(R.id.owner) }
            waitFor { owner()?.text?.isNotEmpty() == true }
            assertEquals("Ann Reader", owner()!!.text.toString())
        } finally {
            server.stop()
        }
    }
}
