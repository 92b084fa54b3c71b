/*
 * Saves and selects one service, starts the main activity past its splash, and records the start
 * screen and its child count. It then hands the start screen a Book filter and checks three
 * things: the refusal dialog is showing, the router holds only the start screen, and the start
 * screen has no more children than before.
 */
package app.books

import android.widget.TextView
import app.di4.AppContainer
import app.localstore.LocalStoreHubFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.MainSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** This build offers no books: a book filter's tap is refused with the error dialog, and nothing opens. */
@RunWith(RobolectricTestRunner::class)
class BooksRefusedTest {

    @Test
    fun aTopLevelBookFilterShowsTheRefusal() {
        MainSteps.newDevice()
        val services = AppContainer.current().serviceManager
        Service().apply { name = "reader"; url = "http://127.0.0.1:9/"; userName = "reader"; activationNumber = "A-1" }.save()
        // refresh comes between save and selectService, so the manager reloads its services before
        // "reader" is picked by name.
        services.refresh()
        services.selectService("reader", false)
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        main.onSplashFinished()
        // Five rounds of idling the main looper with a 100 ms pause each give queued start-up work
        // about half a second to post back to the main thread before the start screen is read.
        repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }
        val startScreen = main.routerFragment.fragments.single() as LocalStoreHubFragment
        // Counted before the tap, so the last assertion can show that the tap added no child
        // screen to the start screen.
        val screens = startScreen.fragments.size

        // Called straight on the start screen's click handler with a filter whose type is Book and
        // with null as the second argument.
        startScreen.onFilterClick(NewspaperFilter(name = "Books").apply { type = Publication.PublicationType.Book }, null)
        ShadowLooper.idleMainLooper()

        // Found by its text: the start's device authorization (its server is out of reach) may show its error after it.
        val dialog = ShadowDialog.getShownDialogs().last { it.findViewById<TextView>(android.R.id.message)?.text.toString() == "Books not supported in oem." }
        assertTrue(dialog.isShowing)
        assertEquals("Books not supported in oem.", dialog.findViewById<TextView>(android.R.id.message).text.toString())
        // The router still holds only the start screen, so no screen was pushed on top of it.
        assertEquals(listOf(startScreen), main.routerFragment.fragments)
        assertEquals(screens, startScreen.fragments.size)
    }
}
