package app.glide

import a6.d_2
import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import java.io.InputStream
import pdf.glideloader.PdfImageLoaderFactory
import pdf.glideloader.PdfImageLoaderModel
import preview.PagePreviewLoaderFactory
import preview.PagePreviewModel
import resources.JsonResource
import resources.JsonResourceLoaderFactory

/**
 * Registers a loader factory per model type so each of these three models can be fetched as an
 * InputStream through the same registry.
 */
class StreamLoaderModule: d_2() {
    override fun b(context: Context, glide: Glide, registry: Registry) {
        registry.b(PdfImageLoaderModel::class.java, InputStream::class.java, PdfImageLoaderFactory())
        registry.b(PagePreviewModel::class.java, InputStream::class.java, PagePreviewLoaderFactory())
        registry.b(JsonResource::class.java, InputStream::class.java, JsonResourceLoaderFactory())
    }
}
