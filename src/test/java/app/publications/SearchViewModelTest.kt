package app.publications

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import app.catalog.CatalogCache
import app.common.Resource
import app.di4.AppContainer
import app.search.PublicationsSearchRepository.SortType
import com.evsanor.pressreader.android.core.Service
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInServer

/** The publications search lists the catalogue's titles the server finds for the text typed. */
@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {

    private val server = StandInServer.start()

    @After
    fun stop() = server.stop()

    private fun searchedUntil(model: SearchViewModel, text: String, done: (Resource<*>?) -> Boolean) {
        model.search(text, SortType.Relevance)
        waitFor { done(model.resultsState.value) }
    }

    @Test
    fun findsTheTitlesOfTheTextBestRankedFirstEmptyTextResetsToIdleAndAFailedSearchShowsAnError() {
        val services = AppContainer.current().serviceManager
        Service().apply { name = "standin"; url = server.root(); userName = "reader"; activationNumber = "A-1" }.save()
        services.refresh()
        services.selectService("standin", false)
        CatalogCache.getOrCreateCatalog(services.currentService!!, false).load()
        val model = SearchViewModel()
        // the model subscribes to its typed text on a computation thread; text typed before that is not seen
        val typed = SearchViewModel::class.java.getDeclaredField("queryRelay").apply { isAccessible = true }.get(model) as PublishSubject<*>
        repeat(300) { if (!typed.hasObservers()) Thread.sleep(100) }

        searchedUntil(model, "cour") { it is Resource.Success }
        val result = model.resultsState.value!!.data!!
        assertEquals(listOf("The Camden Courier", "Le Courrier du Nord"), result.newspapers.data!!.map { it.title })
        assertEquals("cour", result.filter.query)

        // clearing the text drops the results and the query of the filter
        searchedUntil(model, "") { it is Resource.Idle }
        assertEquals(Resource.Idle::class, model.resultsState.value!!::class)
        assertNull(model.filter.query)

        // a search the server cannot answer ends in an error (it is not tried again without end)
        server.stop()
        searchedUntil(model, "gazette") { it is Resource.Error }
        assertEquals(Resource.Error::class, model.resultsState.value!!::class)
    }
}
