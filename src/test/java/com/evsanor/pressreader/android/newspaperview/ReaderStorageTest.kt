package com.evsanor.pressreader.android.newspaperview

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import android.widget.TextView
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.oem.MainSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.io.File
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import server.JdkXmlShadow
import server.StandInServer

/** The reader of an issue whose files are no longer in the storage. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JdkXmlShadow::class])
class ReaderStorageTest {

    /**
     * Each test starts from a new device state.
     */
    @Before
    fun newDevice() = MainSteps.newDevice()

    @Test
    fun anIssueWhoseFilesAreGoneSaysTheStorageIsNotAvailableAndCancelClosesTheReader() {
        val server = StandInServer.start()
        var folder: File? = null
        try {
            val first = MainSteps.openDownloadedIssue(MainSteps.startSignedIn(server))
            // Finishing the first reader leaves its intent and current item for reopening.
            first.finish()
            // The issue's folder is gone; a plain file in its place keeps the screens still at work (My Library's row)
            // from making the folder again.
            val gone = first.currentItem.getCacheDir(false).also { folder = it }
            // Screens still at work can make the folder again between the delete and the file's
            // creation, so this retries up to 50 times and stops as soon as a file is in place.
            repeat(50) { if (!gone.isFile) { gone.deleteRecursively(); gone.createNewFile() } }
            assertTrue(gone.isFile)

            // Reopened with the first reader's intent, so the same issue is read.
            val reader = Robolectric.buildActivity(NewspaperView::class.java, first.intent).setup().get()
            waitFor { MainSteps.shownAlert() != null }
            val dialog = MainSteps.shownAlert()!!
            assertEquals("The storage that holds this issue is not available.",
                dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
            // The alert alone does not close the reader.
            assertFalse(reader.isFinishing)

            // Cancelling the alert closes the reader once the main looper has run.
            dialog.cancel()
            ShadowLooper.idleMainLooper()
            assertTrue(reader.isFinishing)
        } finally {
            // Removes the placeholder file; folder is null when the test failed before it was
            // made.
            folder?.delete()
            server.stop()
        }
    }
}
