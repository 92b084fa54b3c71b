/*
 * Saves a service pointing at a started StandInServer, selects it, and loads its catalog through
 * CatalogCache. It then runs CatalogListViewModel.reload for a newspapers filter sorted by title
 * and waits for a Success resource. The test checks the titles in order, and that catalogLists
 * returns the very same resource for the same filter without calling its loader.
 */
package app.catalogview

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import app.catalog.CatalogCache
import app.common.Resource
import app.di4.AppContainer
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.oem.MainSteps
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInServer

/** The catalog screen lists a filter's publications from the server's catalogue through its list cache. */
@RunWith(RobolectricTestRunner::class)
class CatalogListViewModelTest {

    private val server = StandInServer.start()

    @Before
    fun newDevice() = MainSteps.newDevice()

    @After
    fun stop() = server.stop()

    @Test
    fun listsTheFiltersPublicationsOnceFromTheCatalogue() {
        val services = AppContainer.current().serviceManager
        Service().apply {
            name = "standin"
            url = server.root()
            userName = "reader"
            activationNumber = "A-1"
        }.save()
        services.refresh()
        services.selectService("standin", false)
        val service = services.currentService!!
        CatalogCache.getOrCreateCatalog(service, false).load()

        val model = CatalogListViewModel()
        val filter = NewspaperFilter(category = NewspaperFilter.Category.Newspapers, sort = NewspaperFilter.Sort.Title, items = listOf(service))
        // The filter must be set before reload, since reload lists the publications of the filter
        // set.
        model.filter = filter
        model.reload()
        // waitFor polls until the model's primary state becomes Success, so the load may finish on
        // another thread.
        waitFor { model.dataState.primary is Resource.Success }

        // The title sort puts "Le Courrier du Nord" before "The Camden Courier" because L sorts
        // before T.
        assertEquals(listOf("Le Courrier du Nord", "The Camden Courier"), model.dataState.primary.data!!.map { it.title })
        // the filter's list is kept: asked for again it is there at once, and nothing loads
        assertSame(model.dataState.primary, model.catalogLists.loadCatalog(filter) { fail("loaded again") })
    }
}
