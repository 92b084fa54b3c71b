package com.evsanor.camdennews.android

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.di4.AppContainer
import com.evsanor.pressreader.android.core.Service
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import server.JdkXmlShadow
import server.StandInServer
import org.robolectric.annotation.Config
import java.io.File

/**
 * The start command (see README): Robolectric, as the Android host, creates the manifest's
 * Application, launches the manifest's launcher Activity and saves a screenshot of its window once
 * the start screen shows the catalogue. The publisher's server is the stand-in (stubs/server), at
 * which the device's stored service points, as if the device had registered there before.
 * Not a test: run it with `mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [JdkXmlShadow::class])
class Start {

    @Test
    fun start() {
        val server = StandInServer.start()
        val app = RuntimeEnvironment.getApplication()
        val services = AppContainer.current().serviceManager
        val serviceName = app.getString(R.string.default_service_name)
        val service = services.getService(serviceName) ?: Service().apply { name = serviceName; userName = "device"; activationNumber = "A-1" }
        service.url = server.root()
        service.save()
        services.refresh()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val name = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo.name
        val activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), launch).setup().get()
        ShadowLooper.idleMainLooper()
        // with no external storage the app asks once whether to keep issues in its own memory: yes
        val sections = { activity.findViewById<RecyclerView>(R.id.publications_sections) }
        repeat(300) { if (ShadowDialog.getLatestDialog() == null && sections() == null) { Thread.sleep(100); ShadowLooper.idleMainLooper() } }
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        repeat(300) { if ((sections()?.childCount ?: 0) == 0) { Thread.sleep(100); ShadowLooper.idleMainLooper() } }
        // the covers come from the stand-in's thumbnail server
        repeat(20) { Thread.sleep(100); ShadowLooper.idleMainLooper() }
        server.stop()

        val window = activity.window.decorView
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        val file = File("target/start-screenshot.png").absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }
}
