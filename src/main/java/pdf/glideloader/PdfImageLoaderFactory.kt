/*
 * Glide factory that builds a new PdfImageLoader on each build call. It uses no other loaders, and
 * teardown has nothing to release.
 */
package pdf.glideloader

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

class PdfImageLoaderFactory : ModelLoaderFactory<PdfImageLoaderModel, InputStream> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<PdfImageLoaderModel, InputStream> {
        return PdfImageLoader()
    }

    override fun teardown() {
    }
}
