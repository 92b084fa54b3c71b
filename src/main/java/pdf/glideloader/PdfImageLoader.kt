package pdf.glideloader

import f6.d_2
import java.io.InputStream
import k5.h_2
import q5.o_2

/**
 * Supplies page images of a PDF as input streams, keyed by the article id of the model's image.
 */
class PdfImageLoader : o_2<PdfImageLoaderModel, InputStream> {
    override fun a(
        model: PdfImageLoaderModel,
        width: Int,
        height: Int,
        options: h_2
    ): o_2.a_2<InputStream> {
        // The cache key is the article id alone, so the requested width and height never alter it.
        return o_2.a_2(d_2(model.image.articleId), PdfPageStreamFetcher(model, width, height))
    }

    /**
     * Claims every model, so no model falls through to another loader.
     */
    override fun b(pdfImageLoaderModel: PdfImageLoaderModel): Boolean = true
}
