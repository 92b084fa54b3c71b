/*
 * Registers three model loader factories with Glide, so that PDF image models, page preview models
 * and JSON resources can each be fetched as an InputStream.
 */
package app.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.LibraryGlideModule
import java.io.InputStream
import pdf.glideloader.PdfImageLoaderFactory
import pdf.glideloader.PdfImageLoaderModel
import preview.PagePreviewLoaderFactory
import previews.PagePreviewModel
import resources.JsonResource
import resources.JsonResourceLoaderFactory

@GlideModule
class StreamLoaderModule: LibraryGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // append places each loader after any already registered for the same model and data type
        // pair, so earlier registrations are tried first.
        registry.append(PdfImageLoaderModel::class.java, InputStream::class.java, PdfImageLoaderFactory())
        registry.append(PagePreviewModel::class.java, InputStream::class.java, PagePreviewLoaderFactory())
        registry.append(JsonResource::class.java, InputStream::class.java, JsonResourceLoaderFactory())
    }
}
