/*
 * Glide model loader that hands each model, with the requested width and height, to
 * PdfPageStreamFetcher to get an InputStream.
 */
package pdf.glideloader

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import java.io.InputStream

class PdfImageLoader : ModelLoader<PdfImageLoaderModel, InputStream> {
    override fun buildLoadData(
        model: PdfImageLoaderModel,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream> {
        // The source key uses only the image's articleId.
        return ModelLoader.LoadData(ObjectKey(model.image.articleId), PdfPageStreamFetcher(model, width, height))
    }

    /**
     * Accepts every model of this type.
     */
    override fun handles(pdfImageLoaderModel: PdfImageLoaderModel): Boolean = true
}
