package com.evsanor.pressreader.android.oem

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import com.evsanor.pressreader.android.core.downloading.DownloadService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import androidx.appcompat.app.AlertDialog
import app.catalog.CatalogCache
import app.di4.AppContainer
import modules.ComponentRegistry
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import server.StandInServer

/** The steps that the tests starting Main share. */
object MainSteps {

    /**
     * A new device: no service stored, no catalogue cached, an empty library (the tests share the process's container
     * and database). The host hands the app's download service's binder to the screens that bind to it.
     */
    fun newDevice() {
        val services = AppContainer.current().serviceManager
        services.getServices().forEach { services.removeService(it.name, false) }
        CatalogCache.cache.clear()
        AppContainer.current().dbHelper.getDatabase().delete("my_library_items", null, null)
        AppContainer.current().getLibrary().reset()
        val app = RuntimeEnvironment.getApplication()
        val downloads = Robolectric.buildService(DownloadService::class.java).create().get()
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DownloadService::class.java), downloads.onBind(Intent()))
    }

    /** Signs the device in to the stand-in's reader account, which becomes the current service. */
    fun signIn(server: StandInServer) {
        val services = AppContainer.current().serviceManager
        val account = ComponentRegistry.coreComponent!!.cacheManager()
            .authenticate(server.root(), "My Phone", "reader@example.org", "harbour-bridge-12")!!
        services.refresh()
        services.selectService(account.name, false)
    }

    /**
     * Waits for the start screen: the stored activation stands; with no external storage the app asks once to
     * store issues in its own memory, which is answered yes.
     */
    fun toStartScreen(main: Main) {
        repeat(50) { if (ShadowDialog.getLatestDialog() == null && !main.routerFragment.hasFragments()) { Thread.sleep(100); ShadowLooper.idleMainLooper() } }
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        ShadowLooper.idleMainLooper()
    }
}
