package og

import app.di.AccountFactory
import java.io.File

/**
 * The media files (audio of the read-aloud issues) downloaded for the account, in the app's files.
 */
class MediaRepository(val accountFactory: AccountFactory) {

    val directory: File get() = File(accountFactory.context.filesDir, "media").also { it.mkdirs() }

    fun file(mediaId: String): File = File(directory, mediaId)

    fun isDownloaded(mediaId: String): Boolean = file(mediaId).exists()

    fun delete(mediaId: String): Boolean = file(mediaId).delete()
}
