package com.evsanor.pressreader.android.oem

import android.content.DialogInterface
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import app.catalog.CatalogCache
import app.di4.AppContainer
import app.localstore.LocalStoreHubFragment
import app.localstore.PublicationsHubFragment
import app.status.SessionState
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.app_oem.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import server.StandInServer

/** The app's start: the manifest's App, then Main from its splash to the next step. */
@RunWith(RobolectricTestRunner::class)
class MainStartTest {

    /** Each test starts as a new device: the tests share the process's container and database. */
    @Before
    fun newDevice() {
        val services = AppContainer.current().serviceManager
        services.getServices().forEach { services.removeService(it.name, false) }
        CatalogCache.cache.clear()
    }

    private fun start(): Main {
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        return main
    }

    @Test
    fun startShowsTheSplashThenTheNextStep() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        val main = start()
        assertEquals(Lifecycle.State.RESUMED, main.lifecycle.currentState)
        assertTrue(main.isSplashOnTop())

        main.onSplashFinished()
        ShadowLooper.idleMainLooper()
        // no consent asked (gdprRequired is false) and no sign-in required: the start screen opens
        assertTrue(main.viewModel.navigationEvent.value is MainNavigationEvent.OpenStartScreen)
        assertFalse(main.isSplashOnTop())
        assertTrue(main.routerFragment.hasFragments())
    }

    @Test
    fun startScreenKeepsThePublicationsHubOnceTheCatalogIsRead() {
        val services = AppContainer.current().serviceManager
        Service().apply { name = "reader"; url = "http://127.0.0.1:9/"; userName = "reader"; activationNumber = "A-1" }.save()
        services.refresh()
        services.selectService("reader", false)
        val main = start()
        main.onSplashFinished()
        repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }
        // the catalog's answer resets the list to its default, which must not take the hub away
        val startScreen = main.routerFragment.fragments.single() as LocalStoreHubFragment
        assertTrue(startScreen.fragments.single() is PublicationsHubFragment)
    }

    @Test
    fun startScreenShowsTheCatalogueOfTheServer() {
        val server = StandInServer.start()
        try {
            val services = AppContainer.current().serviceManager
            // the device registered before: its service, stored, is reached at the stand-in
            Service().apply { name = "camdennews"; url = server.root(); userName = "reader"; activationNumber = "A-1" }.save()
            services.refresh()
            services.selectService("camdennews", false)
            val main = start()
            // the stored activation stands; with no external storage the app asks once to store issues in its own memory
            repeat(50) { if (ShadowDialog.getLatestDialog() == null && !main.routerFragment.hasFragments()) { Thread.sleep(100); ShadowLooper.idleMainLooper() } }
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
            ShadowLooper.idleMainLooper()
            val hub = (main.routerFragment.fragments.single() as LocalStoreHubFragment).fragments.single() as PublicationsHubFragment
            val list = hub.sectionsList!!
            repeat(50) { if (list.childCount == 0) { Thread.sleep(100); ShadowLooper.idleMainLooper() } }
            fun text(view: android.view.View): List<String> =
                if (view is TextView) listOf(view.text.toString()) else (0 until (view as ViewGroup).childCount).flatMap { text(view.getChildAt(it)) }
            assertEquals(
                listOf("Newspapers", "Le Courrier du Nord", "The Camden Courier", "Magazines", "Camden Weekly Review", "La Gazette de Lille"),
                (0 until list.childCount).flatMap { text(list.getChildAt(it)) }
            )
        } finally {
            server.stop()
        }
    }

    @Test
    fun signInResultFromSignUpAsksForConsent() {
        val main = start()
        main.handleSignInResult(2, Intent().putExtra("DESTINATION_SCREEN_KEY", "DESTINATION_SCREEN_SIGN_UP"))
        val event = main.viewModel.navigationEvent.value
        assertTrue(event is MainNavigationEvent.ShowGdpr)
        // the flag is the inverse of gdprRequired (false in the configuration)
        assertTrue((event as MainNavigationEvent.ShowGdpr).dismissible)
        // result code 2 asks for a refresh of the user's data
        assertTrue(SessionState.getInstance().isPendingRefresh)
    }

    @Test
    fun otherSignInResultsGoOnToTheStartScreen() {
        val main = start()
        main.handleSignInResult(-1, null)
        assertTrue(main.viewModel.navigationEvent.value is MainNavigationEvent.OpenStartScreen)
        assertFalse(SessionState.getInstance().isPendingRefresh)
    }

    @Test
    fun backOnTheOnlyStartScreenLeavesTheApp() {
        val main = start()
        main.onSplashFinished()
        ShadowLooper.idleMainLooper()
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun backOnTheSplashLeavesTheApp() {
        val main = start()
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
