package app.ads

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import ads.BannerPosition
import ads.AdPage
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.di4.AppContainer
import app.factory2.AppConfiguration
import app.ui.MyLibraryFragment
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.oem.MainSteps
import com.google.android.gms.ads.BaseAdView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import sections.HeaderSection
import server.JdkXmlShadow
import server.StandInServer

/** Ads: the service's ad units are stored where the screens read their slots; the ads SDK's stand-in has no fill. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {

    /**
     * Each test starts as a new device.
     */
    @Before
    fun newDevice() = MainSteps.newDevice()

    @Test
    @Config(shadows = [JdkXmlShadow::class])
    fun myLibrarysTopSlotWithAdsOnAsksForTheServicesUnitAndShowsNothing() {
        // The shipped ads object is kept so finally can put it back.
        val config = AppContainer.current().appConfiguration
        val shipped = config.ads
        // This test's own configuration: ads on.
        config.ads = AppConfiguration.Ads::class.java.getDeclaredConstructor(JSONObject::class.java)
            .apply { isAccessible = true }.newInstance(JSONObject("""{"enabled": true}"""))
        // The server starts after ads are switched on, so the app signs in with ads enabled.
        val server = StandInServer.start()
        try {
            val main = MainSteps.startSignedIn(server)
            // This waits until the ad manager holds a unit for the downloaded page's top fixed
            // slot, which shows the units have arrived before the tab is opened.
            waitFor { AppContainer.current().adManager.getAd(AdPage.DOWNLOADED, BannerPosition.TOPFIXED) != null }

            MainSteps.tapTab(main, "My Library")
            // A lambda, so every poll reads the fragment and view that are current at that moment.
            val holder = { (main.routerFragment.fragments.last() as? MyLibraryFragment)?.view?.findViewById<FrameLayout>(R.id.banner_holder) }
            waitFor { holder()?.childCount == 1 }
            // Idle once more so work posted while the banner was attached runs before its children
            // are counted.
            ShadowLooper.idleMainLooper()

            val slot = holder()!!.getChildAt(0) as BaseAdView
            assertEquals("/standin/library-top", slot.adUnitId)
            // No children means the slot was given no ad.
            assertEquals(0, slot.childCount)
        } finally {
            server.stop()
            config.ads = shipped
            // Cleared so units loaded here do not carry into the next test.
            AppContainer.current().adManager.clear()
        }
    }

    @Test
    @Config(shadows = [JdkXmlShadow::class])
    fun withMyLibrarysOwnPageItsListLeavesTheTopAdOutAndFindsItsBookmarksHeader() {
        val config = AppContainer.current().appConfiguration
        val shipped = config.ads
        // mylibrary is read and written by reflection, with access forced on.
        val myLibraryPage = config.features.javaClass.getDeclaredField("mylibrary").apply { isAccessible = true }
        val shippedPage = myLibraryPage.getBoolean(config.features)
        // This test's own configuration: ads on, the my-library page on (it leaves the list's ads out), a unit on top of the list.
        config.ads = AppConfiguration.Ads::class.java.getDeclaredConstructor(JSONObject::class.java)
            .apply { isAccessible = true }.newInstance(JSONObject("""{"enabled": true}"""))
        myLibraryPage.setBoolean(config.features, true)
        val server = StandInServer.start()
        // The server is given a unit for the downloaded page's top position before the app signs
        // in.
        server.adUnits += arrayOf("downloaded", "top", "/standin/library-list-top")
        try {
            val main = MainSteps.startSignedIn(server)
            // Waits for the top unit rather than the top fixed one, since that is the unit this
            // configuration adds.
            waitFor { AppContainer.current().adManager.getAd(AdPage.DOWNLOADED, BannerPosition.TOP) != null }

            MainSteps.tapTab(main, "My Library")
            val list = { (main.routerFragment.fragments.last() as? MyLibraryFragment)?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter }
            // This adapter type only appears once the list's data has been bound.
            waitFor { list() is MyLibraryFragment.DownloadedBookmarksAdapter }
            val adapter = list() as MyLibraryFragment.DownloadedBookmarksAdapter
            // The entry at bookmarksHeaderPosition must be a header of type BOOKMARKS; the cast
            // fails if something else sits there.
            assertEquals(HeaderSection.Type.BOOKMARKS, (adapter.data[adapter.bookmarksHeaderPosition].item as HeaderSection).type)
            // The articles start right after the header, so no ad row is placed between them.
            assertEquals(adapter.bookmarksHeaderPosition + 1, adapter.articlesOffset)
        } finally {
            server.stop()
            config.ads = shipped
            myLibraryPage.setBoolean(config.features, shippedPage)
            AppContainer.current().adManager.clear()
        }
    }
}
