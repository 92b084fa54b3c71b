/*
 * Runs the app's own request code against a local server started for each test. The tests cover
 * sign-in, catalogue search, article loading, comments, votes, collections, purchases, issue
 * dates, favorites, cover images and article search. JUnit builds a new instance per test, so
 * every test gets a fresh StandInServer from the field initializer, and the @After method stops
 * it. Most tests sign in through the core component's cacheManager and select the returned service
 * on the AppContainer's serviceManager before making their requests. Robolectric runs with
 * JdkXmlShadow so that XML parsing through android.util.Xml works on the host JVM.
 */
package server

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import app.account4.AccountRequests
import app.account4.CollectionItemsMapper
import app.account4.ConnectivityChecker
import app.di.AccountFactory
import app.di4.AppContainer
import app.account4.IssueRequests
import app.account4.SearchRequestBuilder
import app.account4.SearchRequests
import app.account4.SortOrder
import app.ads.AdvSearchParams
import app.publications.PublicationSearch
import app.publications.SearchRepository
import app.search.ArticleSearchParams
import app.account4.VoteRequests
import app.account4.ImageUrlRepository
import images.ImageSpec
import imaging.ImageRequests
import services.FavoritesService
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.core.net.exception.JsonException
import java.net.HttpURLConnection
import java.text.SimpleDateFormat
import java.util.Locale
import javax.imageio.ImageIO
import app.factories.PurchaseSubmitter
import app.publications.IssueDatesFetcher
import app.publications.LatestIssuesRepository
import com.evsanor.pressreader.android.publications.model.Section
import java.util.Date
import kotlin.jvm.internal.Ref
import app.network.AccountManager
import app.providers.ResponseCache
import android.os.Handler
import android.os.Looper
import articles.Article
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import repository.CommentsRepository
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.AuthService
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import com.evsanor.pressreader.android.view.model.UserInfo
import com.google.gson.Gson
import dq.CatalogSource
import eq.SearchHandler
import com.google.gson.JsonElement
import io.reactivex.functions.Function
import feed.ReadLaterCollection
import app.catalog.items.ArticleItem
import social.SocialRepository
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import loading.ArticleLoader
import modules.ComponentRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app signs in on the stand-in and reads a catalogue and an article from it, reached at the service's stored url. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JdkXmlShadow::class])
class StandInServerTest {

    /**
     * Started when the test instance is created, before the test method runs; root() is the url
     * every service in these tests points to.
     */
    private val server = StandInServer.start()

    /**
     * Runs after each test, passing or failing, so the server started for this instance is shut
     * down.
     */
    @After
    fun stop() = server.stop()

    /** Signs the data set's account in through the app's ServiceAuthManager. */
    private fun signIn(): Service = ComponentRegistry.coreComponent!!.cacheManager()
        .authenticate(server.root(), "My Phone", "reader@example.org", "harbour-bridge-12")!!

    @Test
    fun catalogueAndArticleComeFromTheStandIn() {
        // This test never signs in. A service with its account fields set by hand is saved, the
        // manager's list is refreshed, and only then is it selected by name.
        val container = AppContainer.current()
        val services = container.serviceManager
        Service().apply {
            name = "standin"
            url = server.root()
            userName = "reader"
            activationNumber = "A-1"
        }.save()
        services.refresh()
        services.selectService("standin", false)

        // The handler's raw JSON answer goes through CollectionItemsMapper.CATALOG_ITEMS to become
        // typed catalogue items.
        val search = SearchHandler(
            CatalogSource(AccountFactory(container.appContext, container.generalInfo, Gson())),
            ConnectivityChecker(container.appConfiguration)
        )
        // Asks for at most ten results; the query may mix a language or country code with words,
        // as the cases below show.
        fun catalogue(query: String) = CollectionItemsMapper.CATALOG_ITEMS.apply(search.search(query, 10).blockingGet())
        // a language code finds the French titles, ordered by title
        val french = catalogue("fr")
        assertEquals(listOf("La Gazette de Lille", "Le Courrier du Nord"), french.map { it.title })
        assertEquals(listOf("fr", "fr"), french.map { it.country })
        // single() fails the test unless exactly one title matches.
        val courier = catalogue("camden courier").single()
        assertEquals(listOf("9a01", "Camden News Group", "gb", "en"), listOf(courier.catalogId, courier.publisherName, courier.country, courier.language))
        // the app's catalogue takes one publication in by its cid
        assertEquals("Éditions Lemoine", container.subscriptionStore.refresh("9a03").blockingGet().value!!.publisherName)

        // The article is named only by its id; load fills in the title block, subtitle and text
        // lines of the same object, and blockingAwait holds the test until it finishes.
        val article = Article().apply { name = "281004" }
        ArticleLoader.load(services.currentService!!, article) {}.blockingAwait()
        assertEquals("Le tramway arrive à Roubaix", article.titleBlock.text)
        assertEquals("Luc Martin", article.subtitle.text)
        assertEquals(
            listOf("La nouvelle ligne reliera la gare au centre-ville.", "Les essais commencent en janvier."),
            article.textLines.map { it.text }
        )
    }

    @Test
    fun signInTakesTheAccountAndRefusesAWrongPassword() {
        val auth = ComponentRegistry.coreComponent!!.cacheManager()
        // A wrong password makes authenticate throw ResponseException, and its code is expected to
        // be 101.
        val refused = assertThrows(ResponseException::class.java) {
            auth.authenticate(server.root(), "My Phone", "reader@example.org", "harbour-bridge-13")
        }
        assertEquals(101, refused.code)

        // The login is given with a leading space and a capital letter, yet sign-in succeeds and
        // logonName comes back trimmed and lower-cased.
        val service = auth.authenticate(server.root(), "My Phone", " Reader@example.org", "harbour-bridge-12")!!
        assertEquals(listOf(server.root(), "Ann Reader", "reader@example.org"), listOf(service.url, service.fullName, service.logonName))
        assertTrue(service.isRegisteredUser)
        // The manager stores the returned service under its name, as the matching activation
        // number shows.
        assertEquals(service.activationNumber, AppContainer.current().serviceManager.getService(service.name)!!.activationNumber)

        // the account's details are read from the server, and a change is stored there
        val services = AppContainer.current().serviceManager
        // The service is selected before the account requests below.
        services.selectService(service.name, false)
        val info = AccountRequests.fetchUserInfo(service).blockingGet()
        assertEquals(listOf("Ann", "Reader", "reader@example.org"), listOf(info.firstName, info.lastName, info.email))
        // updateProfile gets a UserInfo built from the fetched one with only firstName changed;
        // the next fetch shows the server kept the change.
        AccountRequests.updateProfile(service, UserInfo(info).apply { firstName = "Anne" }).blockingAwait()
        assertEquals("Anne", AccountRequests.fetchUserInfo(service).blockingGet().firstName)
        // the server knows the activation until the device signs out
        assertNotNull(AuthService.retrieveToken(service))
        // After deauthorize(service, true), retrieveToken throws TokenRetrievalException instead
        // of returning a token.
        auth.deauthorize(service, true)
        assertThrows(AuthService.TokenRetrievalException::class.java) { AuthService.retrieveToken(service) }
    }

    @Test
    fun aCommentIsPostedAndReadBack() {
        val service = signIn()
        // The signed-in service is selected before the repository reads the thread.
        AppContainer.current().serviceManager.selectService(service.name, false)
        val comments = CommentsRepository()
        val article = Article().apply { name = "281001" }
        val thread = comments.loadCommentsThread(service, article).blockingGet()
        // The data set starts with no comments on this article.
        assertEquals(0, thread.comments.size)

        // The view is given a main-looper handler and the loaded thread before posting.
        // postComment does not block here, so waitFor polls the server until a comment appears.
        val view = AddCommentView(RuntimeEnvironment.getApplication(), null)
        view.messageHandler = Handler(Looper.getMainLooper())
        view.setCommentsThread(thread)
        view.commentText.text = "Good news for the east bank."
        view.postComment()
        waitFor { comments.loadCommentsThread(service, article).blockingGet().comments.isNotEmpty() }

        val read = comments.loadCommentsThread(service, article).blockingGet()
        assertEquals(listOf("Good news for the east bank."), read.comments.map { it.text })
        // Each read comment carries the article's id as articleFullId.
        assertEquals(listOf("281001"), read.comments.map { it.articleFullId })
    }

    @Test
    fun aVoteIsStoredAndCounted() {
        val service = signIn()
        // submitVote's array result is compared as a list; the first vote on 281002 yields 1, 1,
        // 0.
        assertEquals(listOf(1, 1, 0), VoteRequests.submitVote(service, "281002", 1).blockingGet().toList())
        // the account's vote is changed, not added
        assertEquals(listOf(-1, 0, 1), VoteRequests.submitVote(service, "281002", -1).blockingGet().toList())
    }

    @Test
    fun anArticleSavedForLaterIsInTheReaderCollection() {
        val service = signIn()
        AppContainer.current().serviceManager.selectService(service.name, false)
        // The read-later collection is addressed by the account's social profile id, taken from
        // the fetched user info.
        val profileId = AccountRequests.fetchUserInfo(service).blockingGet().socialProfileId
        val readLater = Collection().apply { id = SocialRepository.DEFAULT_COLLECTION }
        // Nothing is saved yet, so the first page from blockingFirst is empty.
        assertTrue(ReadLaterCollection(service, profileId, readLater).loadPage().blockingFirst().isEmpty())

        // The identity Function passes the server's JSON answer through unchanged.
        SocialRepository.addToCollection(service, Article().apply { name = "281001" }, Function<JsonElement, JsonElement> { it }).blockingGet()
        val page = ReadLaterCollection(service, profileId, readLater).loadPage().blockingFirst()
        // The saved entry comes back as an ArticleItem whose article holds the title.
        assertEquals(listOf("Harbour bridge reopens after repairs"), page.map { (it as ArticleItem).article.titleBlock.text })
        // a device account has no collection
        assertTrue(ReadLaterCollection(service, null, readLater).loadPage().blockingFirst().isEmpty())
    }

    @Test
    fun aPurchaseStaysUnpaidUntilATestRecordsIt() {
        val service = signIn()
        // The purchase XML holds a product id, a token and a purchase time of zero; its token is
        // the one recordPurchase is later given.
        val purchase = "<purchase><product-id>courier-month</product-id><token>t-81</token><purchase-time>0</purchase-time></purchase>"
        // Each call builds its own submitter over a new AccountManager and ResponseCache.
        fun submit() = PurchaseSubmitter(AccountManager(ResponseCache())).submitInAppPurchases(service, purchase).blockingGet()
        // Before the token is recorded, submitting fails. The RuntimeException wraps a
        // ResponseException with code 103.
        assertEquals(103, (assertThrows(RuntimeException::class.java) { submit() }.cause as ResponseException).code)

        server.recordPurchase("t-81")
        // The same submission succeeds once the server has recorded the token.
        assertTrue(submit().isSuccessful)
    }

    @Test
    fun issueDatesComeNewestFirstUpToTheEndDate() {
        // No sign-in is needed here: a hand-built Service with the server's url is enough to fetch
        // issue dates.
        val service = Service().apply { name = "standin"; url = server.root(); userName = "reader"; activationNumber = "A-1" }
        // One date format both parses the optional end date and prints each result, so the
        // expected strings follow its pattern.
        val format = IssueRequests.createDateFormat()
        // dates runs IssueDatesFetcher synchronously through call() for two cids. It passes a
        // LatestIssuesRepository of 2 and the end date wrapped in a Ref, and prints each result as
        // the cid, a space and the date.
        fun dates(limited: Boolean, end: String?) = IssueDatesFetcher(listOf("9a01", "9a03"), Pair(service, Section()), limited, LatestIssuesRepository(2),
            Ref.ObjectRef<Date?>().apply { element = end?.let { format.parse(it) } }).call().map { it.cid + " " + format.format(it.date) }
        // Worked case: unlimited with no end date gives three entries, newest date first, with
        // both cids on the newest date. Limited gives only the first two. With an end date set,
        // only the one entry on that date remains.
        assertEquals(listOf("9a01 2026-12-12", "9a03 2026-12-12", "9a01 2026-12-11"), dates(false, null))
        assertEquals(listOf("9a01 2026-12-12", "9a03 2026-12-12"), dates(true, null))
        assertEquals(listOf("9a01 2026-12-11"), dates(false, "2026-12-11"))
    }

    @Test
    fun aTitleIsFollowedAndUnfollowed() {
        val service = signIn()
        val favorites = FavoritesService()
        // Following 9a03 and then 9a02 lists them in that order.
        favorites.setFavorite(service, "9a03", true).blockingAwait()
        favorites.setFavorite(service, "9a02", true).blockingAwait()
        assertEquals(listOf("9a03", "9a02"), favorites.getFavoriteCids(service, null).blockingGet())
        // Filtering by magazine leaves only 9a02.
        assertEquals(listOf("9a02"), favorites.getFavoriteCids(service, "magazine").blockingGet())
        favorites.setFavorite(service, "9a03", false).blockingAwait()
        assertEquals(listOf("9a02"), favorites.getFavoriteCids(service, null).blockingGet())
        // only a title of the catalogue can be followed
        val refused = assertThrows(RuntimeException::class.java) { favorites.setFavorite(service, "zz99", true).blockingAwait() }
        // The RuntimeException raised through blockingAwait has a JsonException cause with status
        // 404.
        assertEquals(404, (refused.cause as JsonException).statusCode)
    }

    @Test
    fun aCatalogueSearchFiltersByCategoryAndCountry() {
        val container = AppContainer.current()
        // Signs in and selects the service in one step before the search handler is built.
        container.serviceManager.selectService(signIn().name, false)
        val search = SearchHandler(
            CatalogSource(AccountFactory(container.appContext, container.generalInfo, Gson())),
            ConnectivityChecker(container.appConfiguration)
        )
        fun titles(query: String) = CollectionItemsMapper.CATALOG_ITEMS.apply(search.search(query, 10).blockingGet()).map { it.title }
        // Worked case: culture matches two titles, and adding the country code gb narrows the
        // result to one.
        assertEquals(listOf("Camden Weekly Review", "La Gazette de Lille"), titles("culture"))
        assertEquals(listOf("Camden Weekly Review"), titles("gb culture"))
        // each title names its categories, from which the app's filter lists are built
        val review = search.search("gb culture", 10).blockingGet().asJsonObject["items"].asJsonArray[0].asJsonObject
        assertEquals("Culture", review["categories"].asJsonArray[0].asJsonObject["display-name"].asString)
    }

    @Test
    fun aCoverComesFromTheStandInAsThumbnailHost() {
        val service = signIn()
        // the app keeps the first host it was given for the rest of the process
        app.account4.ResponseCache.reset()
        // After the cache reset, the thumbnail host comes back as the server root plus getimage.
        val host = ImageUrlRepository.getThumbnailUrls(service).blockingGet()
        assertEquals(server.root() + "getimage", host)
        // The issue date is parsed with Locale.US, so the pattern reads the same whatever the
        // default locale.
        val review = Publication().apply { catalogId = "9a02"; issueDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-10") }
        // The image query is built from an ImageSpec of the publication with width 120, and the
        // answer is decoded with ImageIO.
        val image = ImageIO.read(ImageRequests.create(host, ImageSpec(review).apply { width = 120 }.query).toURL())
        // The expected image is 120 by 160 pixels. Its centre pixel at (60, 80), masked to RGB
        // with 0xffffff, is 0xc0392b.
        assertEquals(listOf(120, 160, 0xc0392b), listOf(image.width, image.height, image.getRGB(60, 80) and 0xffffff))
        // no cover for a title the data set does not hold
        assertEquals(404, (ImageRequests.create(host, "cid=zz99").toURL().openConnection() as HttpURLConnection).responseCode)
    }

    @Test
    fun articlesAreFoundByTheWordsOfTheirTitleOrTextPageByPage() {
        AppContainer.current().serviceManager.selectService(signIn().name, false)
        val repository = SearchRepository(PublicationSearch(), PublicationSearch())
        val params = AdvSearchParams("re")
        // The repository keeps these parameters, with page size 2, for the calls below.
        repository.searchArticleParams = ArticleSearchParams(params, 2)
        fun titles(single: io.reactivex.Single<List<app.catalog.items.Article>>): List<String> {
            val observer = single.test()
            // Waits up to 300 rounds of 50 ms, about 15 seconds, idling the main looper each
            // round; if no value has arrived, values().single() fails the test.
            repeat(300) { if (observer.valueCount() == 0) { Thread.sleep(50); ShadowLooper.idleMainLooper() } }
            return observer.values().single().map { (it as ArticleItem).article.titleBlock.text }
        }
        // by relevance: a word of the title counts twice; the next page follows the answer's continuation token
        assertEquals(listOf("Harbour bridge reopens after repairs", "Marché de Noël : affluence record"),
            titles(repository.searchArticles(params, 0, 2, SortOrder.Relevance)))
        // loadArticles with 2 and true fetches the next page, which holds the one remaining match.
        assertEquals(listOf("Le tramway arrive à Roubaix"), titles(repository.loadArticles(params, 2, SortOrder.Relevance, true)))
        assertEquals(listOf("re", "re"), repository.queryTokens)
        // by date, newest first
        assertEquals(listOf("Harbour bridge reopens after repairs", "Le tramway arrive à Roubaix"),
            titles(repository.searchArticles(params, 0, 2, SortOrder.Date)))
    }

    @Test
    fun aStorySearchTheServerCannotAnswerEndsInAnError() {
        // A second server is started only to sign in against, then stopped, so the selected
        // service's url no longer answers.
        val gone = StandInServer.start()
        AppContainer.current().serviceManager.selectService(ComponentRegistry.coreComponent!!.cacheManager()
            .authenticate(gone.root(), "My Phone", "reader@example.org", "harbour-bridge-12")!!.name, false)
        gone.stop()
        // the failure reaches the caller (no endless retry), so the search can show it
        val found = SearchRepository(PublicationSearch(), PublicationSearch()).searchArticles(AdvSearchParams("harbour"), 0, 2, SortOrder.Relevance).test()
        waitFor { found.errorCount() == 1 }
        found.assertNoValues().assertError { true }
    }

    @Test
    fun recentSearchesAndRecommendationsComeFromTheStandIn() {
        AppContainer.current().serviceManager.selectService(signIn().name, false)
        // Running an article search puts its words in the search history, so getHistory with the
        // prefix har then lists them.
        SearchRequestBuilder.searchArticles(AdvSearchParams("harbour bridge"), 18, 0, SortOrder.Relevance).blockingGet()
        assertEquals(listOf("harbour bridge"), SearchRequests.getHistory("har", 4, 5).blockingGet().map { it.text })
        assertEquals(listOf("Camden Rovers win the derby"), SearchRequests.getRecommendations("rovers", 8).blockingGet().map { it.text })
        // After removeHistory(4), even an empty prefix finds nothing.
        SearchRequests.removeHistory(4).blockingAwait()
        assertTrue(SearchRequests.getHistory("", 4, 5).blockingGet().isEmpty())
        // the data set holds no other search area
        val refused = assertThrows(RuntimeException::class.java) { SearchRequests.getHistory("", 3, 5).blockingGet() }
        // Asking with 3 instead fails: the RuntimeException's cause is a JsonException with status
        // 400.
        assertEquals(400, (refused.cause as JsonException).statusCode)
    }
}
