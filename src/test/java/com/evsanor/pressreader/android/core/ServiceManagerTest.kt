/*
 * Tests ServiceManager against a DatabaseHelper of its own: saving and reloading a Service,
 * picking the current service, falling back on removal, and Service's anonymous and authorized
 * states. Each test builds managers through manager(), and stored() saves rows after a manager has
 * opened the database. The active service is checked both on the manager and on
 * ActiveServiceHolder, which must stay the same object. The database Service saves into is put
 * back after each test.
 */
package com.evsanor.pressreader.android.core

import android.app.Application
import app.ads2.ActiveServiceHolder
import app.common.DatabaseHelper
import app.factory2.GeneralInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// the framework's Application keeps the app's start-up out of this test
@Config(application = Application::class)
class ServiceManagerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A helper separate from the app's, so rows saved here stay out of the app's database.
     */
    private val database = DatabaseHelper(app, null, null, null)
    // the app's database, which the process's other tests save their services in
    private val appDatabase = Service.databaseHelper

    @After
    fun restoreTheAppDatabase() {
        // The managers built here change which database Service saves into; putting the app's back
        // keeps later tests in the process saving there.
        Service.databaseHelper = appDatabase
    }

    /**
     * Without a GeneralInfo the manager has no default service to prefer; the remaining
     * collaborators are left null.
     */
    private fun manager(generalInfo: GeneralInfo? = null) = ServiceManager(app, database, generalInfo, null, null)

    private fun stored(name: String) = Service().apply {
        this.name = name
        userName = "$name-user"
        activationNumber = "$name-activation"
        url = "https://$name.example/services/"
    }.also {
        // the database is opened by a manager first
        manager()
        it.save()
    }

    @Test
    fun savedServiceIsLoadedWithItsFields() {
        // Opens the test database before the first save.
        manager()
        val service = Service().apply {
            name = "camdennews"
            displayServiceName = "Camden News"
            clientName = "My Phone"
            url = "https://services.camdennews.example/services/"
            applicationUrl = "https://www.camdennews.example/viewer/"
            onlineViewUrl = "https://www.camdennews.example/online/"
            userName = "reader"
            logonName = "reader@camdennews.example"
            fullName = "Jane Reader"
            photoUrl = "https://cdn.camdennews.example/photo.jpg"
            activationNumber = "A-1"
            activationId = "42"
            accountNumber = 1234L
            accountType = Service.AccountType.RegisteredUser
        }
        service.save()
        service.fullName = "Jane Q. Reader"
        // A second save of the same object updates its row: the loaded id matches, fullName is the
        // new one and the count stays 1.
        service.save()

        val loaded = manager().getService("camdennews")!!
        assertEquals(service.id, loaded.id)
        assertEquals(
            listOf(service.displayServiceName, service.clientName, service.url, service.applicationUrl, service.onlineViewUrl,
                service.userName, service.logonName, "Jane Q. Reader", service.photoUrl, service.activationNumber,
                service.activationId, service.accountNumber, service.accountType),
            listOf(loaded.displayServiceName, loaded.clientName, loaded.url, loaded.applicationUrl, loaded.onlineViewUrl,
                loaded.userName, loaded.logonName, loaded.fullName, loaded.photoUrl, loaded.activationNumber,
                loaded.activationId, loaded.accountNumber, loaded.accountType)
        )
        // A fresh manager reads the rows again, so this counts what is stored, not what was
        // cached.
        assertEquals(1, manager().getServicesCount())
    }

    @Test
    fun activeServiceIsTheDefaultOneUntilAnotherIsSelected() {
        stored("other")
        stored("camdennews")

        // Though "other" was stored first, the manager built with GeneralInfo makes "camdennews"
        // current, and that same object is the default and the active one.
        val manager = manager(GeneralInfo(app))
        assertEquals("camdennews", manager.getCurrentService()!!.name)
        assertSame(manager.getCurrentService(), ActiveServiceHolder.getActiveService())
        assertSame(manager.getCurrentService(), manager.getDefaultService())

        // Selecting "other" makes it active both in ActiveServiceHolder and on the service itself.
        manager.selectService("other", false)
        assertEquals("other", ActiveServiceHolder.getActiveService()!!.name)
        assertEquals(true, manager.getService("other")!!.isActive())

        // an unknown name changes nothing, a reload keeps the selection
        manager.selectService("missing", true)
        manager.refresh()
        assertEquals("other", manager.getCurrentService()!!.name)
        assertSame(manager.getCurrentService(), ActiveServiceHolder.getActiveService())
    }

    @Test
    fun mainServiceComesBeforeTheDefaultOne() {
        stored("camdennews")
        val manager = manager(GeneralInfo(app))
        val main = Service().apply {
            name = "main"
            isMainService = true
        }
        // Put straight into the manager's map, so the main service is never saved.
        manager.services[main.name] = main

        assertSame(main, manager.primaryService())
        // With the default service removed, the main service is still the current one.
        manager.removeService("camdennews", true)
        assertSame(main, manager.getCurrentService())
    }

    @Test
    fun removingTheActiveServiceFallsBackAndDeletesItsRow() {
        stored("first")
        stored("second")
        val manager = manager()
        manager.selectService("second", false)

        // Removing the active service makes the one left, "first", active, and a new manager no
        // longer finds the removed row.
        manager.removeService("second", true)

        assertEquals("first", ActiveServiceHolder.getActiveService()!!.name)
        assertNull(manager().getService("second"))

        manager.removeService("first", true)
        // With no service left, both the manager and the holder have no current service.
        assertNull(manager.getCurrentService())
        assertNull(ActiveServiceHolder.getActiveService())
    }

    @Test
    fun addedServiceBecomesActiveOnlyWhenThereIsNone() {
        val manager = manager()
        val first = Service().apply { name = "first" }
        // The first service added while none is active becomes the active one; a second is only
        // added, so the count goes to 2.
        manager.changeListener.onServiceAdded(first)
        assertSame(first, ActiveServiceHolder.getActiveService())

        manager.changeListener.onServiceAdded(Service().apply { name = "second" })
        assertSame(first, manager.getCurrentService())
        assertEquals(2, manager.getServices().size)
    }

    @Test
    fun authorizationFollowsActivationAndAccountType() {
        val service = Service().apply { name = "s" }
        assertEquals(true, service.isAnonymous())

        // An activation number alone still leaves the service anonymous; only a login makes it
        // authorized.
        service.activationNumber = "A-1"
        assertEquals(true, service.isAnonymous())
        service.setLoggedIn(true)
        assertEquals(true, service.isAuthorized())

        // A registered account with an activation number is authorized without a login.
        val registered = Service().apply {
            activationNumber = "A-2"
            accountType = Service.AccountType.RegisteredUser
        }
        assertEquals(true, registered.isAuthorized())
    }
}
