package app.click

import articles.Page
import com.bumptech.glide.Glide
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import previews.PagePreviewModel
import java.io.InputStream

/** The reader's media: the image loader the app starts knows the page previews of downloaded issues. */
@RunWith(RobolectricTestRunner::class)
class ReaderMediaTest {

    @Test
    fun theAppsImageLoaderHasALoaderForPagePreviews() {
        // MyLibraryThumbnail hands Glide such a model for a downloaded PDF issue; without the
        // stream loader module Glide has no loader for it and the cover stays empty.
        val registry = Glide.get(RuntimeEnvironment.getApplication()).registry
        val loaders = registry.getModelLoaders(PagePreviewModel(null, Page(1), true))
        assertEquals(1, loaders.size)
        assertEquals(InputStream::class.java, loaders[0].buildLoadData(PagePreviewModel(null, Page(1), true), 200, 300, com.bumptech.glide.load.Options())!!.fetcher.dataClass)
    }
}
