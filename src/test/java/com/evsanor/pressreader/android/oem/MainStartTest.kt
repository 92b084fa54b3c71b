package com.evsanor.pressreader.android.oem

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import app.common.NetworkUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import app.catalog.CatalogCache
import app.di4.AppContainer
import app.localstore.LocalStoreHubFragment
import app.localstore.PublicationsHubFragment
import app.localstore.PublicationDetailsFragment
import app.localstore.PublicationsListFragment
import app.localstore.SearchResultsFragment
import reading.ArticleFragment
import com.evsanor.pressreader.android.publications.adapter.SearchResultsPagerAdapter
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import com.evsanor.pressreader.android.publications.view.PublicationsListView
import com.evsanor.pressreader.android.view.SearchView
import com.evsanor.pressreader.android.view.LoadingStatusView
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
import org.robolectric.annotation.Config
import org.robolectric.Shadows
import com.evsanor.pressreader.android.view.CalendarView
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import server.JdkXmlShadow
import server.StandInServer
import com.evsanor.pressreader.android.oem.MainSteps.toStartScreen
import com.evsanor.pressreader.android.oem.MainSteps.text
import com.evsanor.pressreader.android.oem.MainSteps.startHub
import com.evsanor.pressreader.android.oem.MainSteps.covers
import com.evsanor.pressreader.android.oem.MainSteps.cover
import com.evsanor.pressreader.android.oem.MainSteps.detailsOpenedBy
import com.evsanor.pressreader.android.oem.MainSteps.pickInCalendar
import uk.SignInFragment
import app.ui.MyLibraryFragment
import androidx.recyclerview.widget.RecyclerView
import app.account2.AuthorizationController
import com.evsanor.camdennews.android.R
import com.google.android.material.textfield.TextInputLayout
import app.library.MyLibraryCatalog
import kotlin.concurrent.withLock

/** The app's start: the manifest's App, then Main from its splash to the next step. */
@RunWith(RobolectricTestRunner::class)
class MainStartTest {

    /** Each test starts as a new device: the tests share the process's container and database. */
    @Before
    fun newDevice() = MainSteps.newDevice()

    /**
     * setup() takes Main through create, start and resume. Idling the main looper afterwards runs
     * work posted during those steps. Any service a test needs must be saved and selected before
     * this call.
     */
    private fun start(): Main {
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        return main
    }

    /** Runs the block with the server's stand-in up. */
    private fun withStandIn(block: (StandInServer) -> Unit) {
        // Each block gets its own server, and finally stops it even when an assertion throws.
        val server = StandInServer.start()
        try {
            block(server)
        } finally {
            server.stop()
        }
    }

    /** Starts the app on a device that registered before: its service, stored, is reached at the stand-in. */
    private fun startAt(server: StandInServer): Main {
        val services = AppContainer.current().serviceManager
        Service().apply { name = "camdennews"; url = server.root(); userName = "reader"; activationNumber = "A-1" }.save()
        // Gives the stored row an id that is new to the process. Catalogues are cached by service
        // id, so no earlier test's entry can answer for it.
        MainSteps.newServiceId("camdennews")
        // Reloads the stored services so that the renumbered row is known before it is selected.
        services.refresh()
        services.selectService("camdennews", false)
        return start()
    }

    /** Starts the app signed in to the stand-in's reader account, on the start screen. */
    private fun startSignedIn(server: StandInServer): Main {
        // Authentication happens before Main exists, so the app starts with the account as its
        // current service.
        MainSteps.signIn(server)
        return start().also { toStartScreen(it) }
    }

    @Test
    fun startShowsTheSplashThenTheNextStep() {
        // Robolectric builds the application class declared in the manifest.
        assertTrue(RuntimeEnvironment.getApplication() is App)
        val main = start()
        assertEquals(Lifecycle.State.RESUMED, main.lifecycle.currentState)
        // The splash stays on top until onSplashFinished is called. Here the test calls it rather
        // than waiting for a timer.
        assertTrue(main.isSplashOnTop())

        // The navigation decision is posted, so the looper is idled before the event and the
        // fragments are checked.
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
        // This service's address refuses connections, so the catalogue load ends in failure.
        // Unlike startAt, it keeps the id SQLite gives it.
        Service().apply { name = "reader"; url = "http://127.0.0.1:9/"; userName = "reader"; activationNumber = "A-1" }.save()
        services.refresh()
        services.selectService("reader", false)
        val main = start()
        main.onSplashFinished()
        // the catalog's answer (the connection refused) comes off the main thread
        val catalog = { CatalogCache.cache.get(services.getCurrentService()!!.id) }
        // waitFor gives up silently after 30 s. The assertions below are what fail in that case.
        waitFor { catalog()?.loading == false }
        // Five rounds of idling and sleeping let any main-thread posts that follow the failed load
        // run before the hub is checked.
        repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }
        // the catalog's answer resets the list to its default, which must not take the hub away
        val startScreen = main.routerFragment.fragments.single() as LocalStoreHubFragment
        assertTrue(startScreen.fragments.single() is PublicationsHubFragment)
    }

    /** The texts of a list's rows, each row scrolled into view in turn. */
    private fun listed(list: RecyclerView): List<String> = (0 until list.adapter!!.itemCount).flatMap { position ->
        list.scrollToPosition(position)
        // Scrolling to the position and idling makes the list bind that row. Without it,
        // findViewHolderForAdapterPosition returns null for rows off screen.
        ShadowLooper.idleMainLooper()
        // A row can hold several text views, for example a section header and its carousel's
        // titles, so flatMap yields one string per text view, in order.
        text(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /** The titles of the filtered list opened in the start screen, once it lists [count] of them. */
    private fun filteredTitles(startScreen: LocalStoreHubFragment, count: Int): List<String> {
        // Safe casts make this null until the filtered list fragment is added and its view exists.
        // It is re-evaluated on each poll.
        val rows = { (startScreen.fragments.last() as? PublicationsListFragment)?.view?.findViewById<PublicationsListView>(R.id.publications_list_view)?.itemsRecycler }
        // The count is awaited rather than the first bind, because the list may show a default
        // before the filter's answer arrives.
        waitFor { rows()?.adapter?.itemCount == count }
        return listed(rows()!!)
    }

    @Test
    fun startScreenShowsTheCatalogueOfTheServer() {
        withStandIn { server ->
            val main = startAt(server)
            toStartScreen(main)
            // The catalogue flattens into section headers, each followed by the titles of its
            // carousel, exactly in this order.
            assertEquals(
                listOf("Categories", "News", "Culture", "Regional", "Newspapers", "Le Courrier du Nord", "The Camden Courier", "Magazines", "Camden Weekly Review", "La Gazette de Lille"),
                listed(startHub(main).sectionsList!!)
            )
        }
    }

    @Test
    fun aCoverOpensThePublicationsDetails() {
        withStandIn { server ->
            val main = startAt(server)
            toStartScreen(main)
            // cover scrolls the hub until it finds the cell whose only text is the title.
            // detailsOpenedBy taps it and takes the router's last fragment.
            val details = detailsOpenedBy(main, cover(startHub(main).sectionsList!!, "The Camden Courier"))
            assertEquals("The Camden Courier", details.viewModel.publication.value!!.title)
        }
    }

    @Test
    @Config(shadows = [JdkXmlShadow::class])
    fun theDetailsCalendarOffersTheDaysOfTheTitlesIssues() {
        withStandIn { server ->
            val main = startAt(server)
            toStartScreen(main)
            val details = detailsOpenedBy(main, cover(startHub(main).sectionsList!!, "The Camden Courier"))
            // The more menu opens a list whose first item (position 0) shows the calendar popup
            // read below.
            details.moreButton!!.performClick()
            details.contentLoader!!.listView!!.performItemClick(null, 0, 0)
            val calendar = Shadows.shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as CalendarView
            // FIND_VIEWS_WITH_TEXT matches views whose text contains "1" ignoring case, so "1",
            // "11", "12" and "21" are all found. Keeping only clickable views leaves the days that
            // have issues. single() then requires each day view to show one text.
            val days = { ArrayList<View>().also { calendar.findViewsWithText(it, "1", View.FIND_VIEWS_WITH_TEXT) }.filter { it.isClickable }.map { text(it).single() } }
            // The days become clickable only after the server's list of issue dates is applied.
            waitFor { days().isNotEmpty() }
            // the server's get-issue-dates lists the title's issues of the 11th and the 12th
            assertEquals(listOf("11", "12"), days())
        }
    }

    @Test
    @Config(shadows = [JdkXmlShadow::class])
    fun aTitleFollowedFromItsDetailsShowsOnTheHomeShelf() {
        withStandIn { server ->
            val main = startSignedIn(server)
            val details = detailsOpenedBy(main, cover(startHub(main).sectionsList!!, "Camden Weekly Review"))
            details.requireView().findViewById<View>(R.id.follow_button).performClick()
            // The follow request's disposable is disposed once it completes, so the home shelf is
            // read after the server recorded the follow.
            waitFor { details.viewModel.favoriteDisposable?.isDisposed == true }
            // The "Home" label itself is not clickable, so the loop climbs its parents to the view
            // that takes the tap.
            var home: View = ArrayList<View>().also { main.navigationBar.findViewsWithText(it, "Home", View.FIND_VIEWS_WITH_TEXT) }.single()
            while (!home.isClickable) home = home.parent as View
            home.performClick()
            ShadowLooper.idleMainLooper()
            // The lambda is re-evaluated because tapping Home replaces the router's last fragment.
            val shelf = { ((main.routerFragment.fragments.last() as LocalStoreHubFragment).fragments.single() as PublicationsHubFragment).sectionsList!! }
            waitFor { shelf().childCount != 0 }
            // The shelf shows a section header, then the followed title under it.
            assertEquals(listOf("Magazines", "Camden Weekly Review"), listed(shelf()))
        }
    }

    @Test
    fun aCountryPickedOnTheStartScreenListsItsTitles() {
        withStandIn { server ->
            val main = startAt(server)
            toStartScreen(main)
            val startScreen = main.routerFragment.fragments.single() as LocalStoreHubFragment
            val hub = startScreen.fragments.single() as PublicationsHubFragment
            val countries = hub.toolbarTools!!.countriesButton
            // The countries button becomes visible only once the catalogue is read, so it is
            // awaited before the tap.
            waitFor { countries.visibility == View.VISIBLE }
            countries.performClick()
            ShadowLooper.idleMainLooper()
            // The country's label is found in the hub's filter view. Its parent row is what
            // performs the click.
            val choice = ArrayList<View>().also { hub.filterView!!.findViewsWithText(it, "France", View.FIND_VIEWS_WITH_TEXT) }.single()
            (choice.parent as View).performClick()
            // filteredTitles waits until the list opened by the choice holds two rows.
            assertEquals(listOf("La Gazette de Lille", "Le Courrier du Nord"), filteredTitles(startScreen, 2))
        }
    }

    @Test
    fun aCategoryTappedInTheHubListsItsTitles() {
        withStandIn { server ->
            val main = startAt(server)
            toStartScreen(main)
            val startScreen = main.routerFragment.fragments.single() as LocalStoreHubFragment
            // The category's label is tapped directly in the hub's sections list. single() fails
            // if more than one view matches.
            ArrayList<View>().also { startHub(main).sectionsList!!.findViewsWithText(it, "Culture", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
            assertEquals(listOf("Camden Weekly Review", "La Gazette de Lille"), filteredTitles(startScreen, 2))
        }
    }

    /** The search screen that the start screen's search field opens, with [query] typed in it. */
    private fun searched(main: Main, query: String): SearchResultsFragment {
        val field = startHub(main).toolbarTools!!.findViewById<SearchView>(R.id.search).searchEditText
        // A single ACTION_UP at (0,0) sent to the field is what opens the search screen here.
        // Idling commits its fragment.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        ShadowLooper.idleMainLooper()
        val search = main.routerFragment.fragments.last() as SearchResultsFragment
        // Setting the text on the search screen's own field starts the query.
        search.binding.searchView.setText(query)
        return search
    }

    /** The tab's page of the search screen, once its list holds [count] rows. */
    private fun page(search: SearchResultsFragment, tab: SearchResultsPagerAdapter.Tab, count: Int): RecyclerView =
        page(search, tab) { it.adapter?.itemCount == count }

    /** The tab's page of the search screen, once its list shows what [shown] awaits. */
    private fun page(search: SearchResultsFragment, tab: SearchResultsPagerAdapter.Tab, shown: (RecyclerView) -> Boolean): RecyclerView {
        // smoothScroll false switches the page at once, so the page's holder can be found on the
        // next poll.
        search.binding.viewPager.setCurrentItem(tab.ordinal, false)
        // The pager's first child is its inner RecyclerView, whose item at the tab's ordinal is
        // the page. The page's first child is the list. The result is null until that page is
        // bound.
        val list = { (search.binding.viewPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(tab.ordinal)?.itemView?.let { page ->
            (page as ViewGroup).getChildAt(0) as RecyclerView } }
        // The list() call inside waitFor is null-safe, so shown is called only once the list
        // exists.
        waitFor { list()?.let(shown) == true }
        return list()!!
    }

    @Test
    fun aTitleSearchedFromTheStartScreenOpensItsDetails() {
        withStandIn { server ->
            val main = startAt(server)
            toStartScreen(main)
            val found = listOf("Le Courrier du Nord", "The Camden Courier")
            // The query matches two titles. The Publications tab is awaited until it holds exactly
            // that many rows.
            val rows = page(searched(main, "cour"), SearchResultsPagerAdapter.Tab.Publications, found.size)
            assertEquals(found, listed(rows))
            // Of the covers in the result rows, the one whose only text is this title is tapped.
            val details = detailsOpenedBy(main, covers(rows).single { text(it) == listOf("The Camden Courier") })
            assertEquals("The Camden Courier", details.viewModel.publication.value!!.title)
        }
    }

    @Test
    fun aSearchThatFindsNoTitleSaysSo() {
        withStandIn { server ->
            val main = startAt(server)
            toStartScreen(main)
            val search = searched(main, "courrierx")
            // The status view is the list's sibling at child index 1 of the page. The empty list
            // (count 0) is awaited first.
            val status = (page(search, SearchResultsPagerAdapter.Tab.Publications, 0).parent as ViewGroup).getChildAt(1) as LoadingStatusView
            // "Searching…" while the server looks, then the answer
            waitFor { status.text.text.startsWith("Nothing") }
            assertEquals("Nothing found for “courrierx”", status.text.text.toString())
        }
    }

    @Test
    @Config(shadows = [JdkXmlShadow::class])
    fun aStorySearchedFromTheStartScreenOpensInTheArticleView() {
        withStandIn { server ->
            val main = startSignedIn(server)
            // the stories tab lists its sorting row, then the story found
            val search = searched(main, "harbour")
            // The Articles tab holds two rows: the sorting row at position 0 and the story at
            // position 1.
            val rows = page(search, SearchResultsPagerAdapter.Tab.Articles, 2)
            val story = rows.findViewHolderForAdapterPosition(1)!!.itemView
            assertTrue("Harbour bridge reopens after repairs" in text(story))
            // the All tab lists it too, under its stories header
            val all = page(search, SearchResultsPagerAdapter.Tab.All) { "Harbour bridge reopens after repairs" in text(it) }
            // The first argument is the failure message. Filtering to the two strings checks their
            // order without depending on the tab's other rows.
            assertEquals(text(all).toString(), listOf("Stories", "Harbour bridge reopens after repairs"),
                text(all).filter { it == "Stories" || it == "Harbour bridge reopens after repairs" })
            // Switching back to Articles makes the story's page current again before the story's
            // view is tapped.
            search.binding.viewPager.setCurrentItem(SearchResultsPagerAdapter.Tab.Articles.ordinal, false)
            ShadowLooper.idleMainLooper()
            story.performClick()
            ShadowLooper.idleMainLooper()
            val article = main.routerFragment.fragments.last() as ArticleFragment
            // The opened article is identified by the story's id as a string.
            assertEquals("281001", article.article.getArticleId())
            // the view shows the story's title and text
            val shown = text(article.requireView())
            assertTrue(shown.toString(), "Harbour bridge reopens after repairs" in shown)
            assertTrue(shown.toString(), shown.any { it.startsWith("The harbour bridge reopened on Friday morning") })
        }
    }

    @Test
    @Config(shadows = [JdkXmlShadow::class])
    fun aSearchMadeShowsAmongTheSuggestionsOnceTheFieldIsEmptied() {
        withStandIn { server ->
            val main = startSignedIn(server)
            val search = searched(main, "harbour")
            // The search is awaited so that its query is completed before the field is cleared.
            page(search, SearchResultsPagerAdapter.Tab.Articles, 2)
            search.binding.searchView.setText("")
            val suggestions = search.binding.searchSuggestions.itemsRecycler
            // Clearing the field shows the suggestions list. It is awaited at two rows, with the
            // earlier query at position 1.
            waitFor { suggestions.adapter?.itemCount == 2 }
            assertEquals(View.VISIBLE, search.binding.searchSuggestions.visibility)
            val recent = suggestions.findViewHolderForAdapterPosition(1)!!.itemView
            assertEquals(listOf("harbour"), text(recent))
            // Tapping the recent query puts it back into the search field.
            recent.performClick()
            assertEquals("harbour", search.binding.searchView.query)
        }
    }

    @Test
    @Config(shadows = [JdkXmlShadow::class])
    fun myLibraryTabListsItsSections() {
        withStandIn { server ->
            val main = startAt(server)
            toStartScreen(main)
            val tab = ArrayList<View>().also { main.navigationBar.findViewsWithText(it, "My Library", View.FIND_VIEWS_WITH_TEXT) }.single()
            var clickable: View = tab
            // The tab's label is not clickable, so the loop climbs to the view that takes the tap.
            while (!clickable.isClickable) clickable = clickable.parent as View
            clickable.performClick()
            val shown = { text((main.routerFragment.fragments.last() as MyLibraryFragment).requireView().findViewById<RecyclerView>(R.id.recycler_view)) }
            val sections = listOf("My downloads", "Saved articles")
            // The && is checked left to right, so shown(), which casts the last fragment, runs
            // only after the `is` check holds.
            waitFor { main.routerFragment.fragments.last() is MyLibraryFragment && shown().containsAll(sections) }
            assertTrue(shown().containsAll(sections))
        }
    }

    @Test
    @Config(shadows = [JdkXmlShadow::class])
    fun signInTakesTheAccountOnTheServiceServer() {
        withStandIn { server ->
            val services = AppContainer.current().serviceManager
            val main = startAt(server)
            toStartScreen(main)
            // The sign-in step opens in the dialog router, not the main router.
            main.onSignInRequested()
            ShadowLooper.idleMainLooper()
            val step = main.dialogRouterFragment.fragments.last() as SignInFragment
            val buttons = ArrayList<View>().also { step.requireView().findViewsWithText(it, "Sign in", View.FIND_VIEWS_WITH_TEXT) }
            // The text match also finds labels that contain "Sign in". filterIsInstance keeps the
            // one Button.
            buttons.filterIsInstance<Button>().single().performClick()
            ShadowLooper.idleMainLooper()
            // The credentials form is looked for in both routers, since the code does not fix
            // which one holds it.
            val forms = { (main.dialogRouterFragment.fragments + main.routerFragment.fragments).filterIsInstance<AuthorizationController>() }
            val form = forms().single()
            form.requireView().findViewById<TextInputLayout>(R.id.login_layout).editText!!.setText("reader@example.org")
            form.requireView().findViewById<TextInputLayout>(R.id.password_layout).editText!!.setText("harbour-bridge-12")
            form.requireView().findViewById<View>(R.id.sign_in).performClick()
            // Both conditions are awaited: the service becomes a registered user and the form is
            // closed.
            waitFor { services.getServices().any { it.isRegisteredUser } && forms().isEmpty() }
            val account = services.getServices().single { it.isRegisteredUser }
            assertEquals(listOf("reader@example.org", server.root()), listOf(account.logonName, account.url))
            // the form is left with its result
            assertTrue(forms().isEmpty())
        }
    }

    @Test
    fun signInResultFromSignUpAsksForConsent() {
        val main = start()
        // Result code 2, with the sign-up destination extra, takes the consent branch checked
        // below.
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
        // Code -1 with a null intent takes the other branch: no consent step and no pending
        // refresh.
        main.handleSignInResult(-1, null)
        assertTrue(main.viewModel.navigationEvent.value is MainNavigationEvent.OpenStartScreen)
        assertFalse(SessionState.getInstance().isPendingRefresh)
    }

    @Test
    fun backOnTheOnlyStartScreenLeavesTheApp() {
        val main = start()
        main.onSplashFinished()
        ShadowLooper.idleMainLooper()
        // With only the start screen in the router, back finishes Main.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun backOnTheSplashLeavesTheApp() {
        val main = start()
        // Back while the splash is on top also finishes Main, before onSplashFinished is ever
        // called.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
    @Test
    fun anArticleLinkThatStartsTheAppOpensTheArticleOverTheStartScreen() {
        withStandIn { server ->
            MainSteps.signIn(server)
            val link = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://camdennews.example/open?article_id=281001"))
            val main = Robolectric.buildActivity(Main::class.java, link).setup().get()
            toStartScreen(main)
            // Only article fragments whose view is created count, so one still being added is not
            // read.
            val opened = { main.dialogRouterFragment.fragments.filterIsInstance<hj.ArticleDetailsFragment>().filter { it.view != null } }
            // All three conditions are awaited together, since the article, the splash's removal
            // and the start screen each arrive at their own time.
            waitFor { opened().isNotEmpty() && !main.isSplashOnTop() && main.routerFragment.hasFragments() }
            val shown = opened().single().requireView() as ViewGroup
            // The details view shows the title, a blank line and the body in one text view.
            assertTrue(MainSteps.text(shown).single().startsWith("Harbour bridge reopens after repairs\n\nThe harbour bridge reopened"))
            // the splash is gone from under the article, and the start screen opened under it
            assertTrue(main.dialogRouterFragment.fragments.none { it is app.ui.SplashFragment })
            assertTrue(main.routerFragment.fragments.single() is LocalStoreHubFragment)
        }
    }

    @Test
    fun aFirstStartWithoutInternetSaysSoAndRetryingOfflineSaysItAgain() {
        // A new device (no service stored) with no network: the device can't be registered.
        val managers = listOfNotNull(RuntimeEnvironment.getApplication(), NetworkUtils.appContext).map { it.getSystemService(ConnectivityManager::class.java) }.distinct()
        // Each manager's current network is kept so that it can be restored afterwards.
        val networks = managers.map { it.activeNetworkInfo }
        // A null active network makes each manager report no connection.
        managers.forEach { Shadows.shadowOf(it).setActiveNetworkInfo(null) }
        try {
            val main = start()
            // Returns the showing alert's message, or null when no alert shows.
            val said = { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString() }
            assertEquals("You need internet for the first launch", said())
            // Retry while still offline: the device's authorization is checked again, and the dialog says so again
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            ShadowLooper.idleMainLooper()
            assertEquals("You need internet for the first launch", said())
            assertTrue(main.isSplashOnTop())
            // Cancel leaves the app
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            ShadowLooper.idleMainLooper()
            assertTrue(main.isFinishing)
        } finally {
            // Restored in finally, so later tests in the process have a network even when an
            // assertion failed.
            managers.zip(networks).forEach { (manager, network) -> Shadows.shadowOf(manager).setActiveNetworkInfo(network) }
        }
    }

    @Test
    @Config(shadows = [JdkXmlShadow::class])
    fun anIssueOfAFreeTitlePickedInTheCalendarComesIntoTheLibrary() {
        withStandIn { server ->
            val main = startSignedIn(server)
            // The free title's issue on day 12 is picked through its details' calendar.
            pickInCalendar(main, "Le Courrier du Nord", "12")
            // The library's items are read under MyLibraryCatalog's read lock, and the lambda
            // reads them again on each poll.
            val library = { MyLibraryCatalog.lock.readLock().withLock { AppContainer.current().getLibrary().getItems().map { it.issueId } } }
            waitFor { library().isNotEmpty() }
            // The server's record of the account's library and the app's own issue id are both
            // checked, each in its own format.
            assertEquals(listOf("9a03:2026-12-12"), server.library("reader@example.org"))
            assertEquals(listOf("9a032026121200000000001"), library())
        }
    }

    @Test
    @Config(shadows = [JdkXmlShadow::class])
    fun anIssueOfAPaidTitleIsRefusedWithoutASubscription() {
        withStandIn { server ->
            val main = startSignedIn(server)
            // The paid title's issue on day 11 is picked with no subscription on the account.
            pickInCalendar(main, "The Camden Courier", "11")
            val said = { (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString() }
            // The subscription alert is awaited by its string resource, compared against Main's
            // own strings.
            waitFor { said() == main.getString(R.string.dlg_inactive_subscription) }
            assertEquals(main.getString(R.string.dlg_inactive_subscription), said())
            // Nothing is added to the account's library on the server.
            assertEquals(emptyList<String>(), server.library("reader@example.org"))
        }
    }
}
