package preview

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import java.io.InputStream
import previews.PagePreviewModel

/**
 * Loads the preview of a page of a downloaded PDF issue ([PagePreviewModel]) as a PNG stream.
 */
class PagePreviewLoaderFactory : ModelLoaderFactory<PagePreviewModel, InputStream> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<PagePreviewModel, InputStream> {
        return object : ModelLoader<PagePreviewModel, InputStream> {
            // The model's string names issue, page and quality, so it is the cache key.
            override fun buildLoadData(model: PagePreviewModel, width: Int, height: Int, options: Options) =
                ModelLoader.LoadData(ObjectKey(model.toString()), PagePreviewFetcher(model, width))

            override fun handles(model: PagePreviewModel) = true
        }
    }

    override fun teardown() {
    }
}
