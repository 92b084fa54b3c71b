package pages

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.di4.AppContainer
import articles.ParseContext

/** Page images of the issues in the library. */
object PageUtils {

    /**
     * The thumbnails of the pages of the issue at the given height, in page order; a page whose
     * thumbnail is not on the device is null. Null when the issue is not in the library.
     */
    @JvmStatic
    fun getPageThumbnails(issueKey: String?, size: Int): List<Bitmap?>? {
        val item = AppContainer.current().userRepository.find(issueKey) ?: return null
        val layout = ParseContext.of(item) ?: return emptyList()
        return layout.getPages(false).map { page ->
            val file = item.getThumbnailImage(true, page.number, size)
            if (file.exists() && file.length() > 0L) BitmapFactory.decodeFile(file.absolutePath) else null
        }
    }
}
