package pdf.glideloader

import q5.o_2
import q5.p_2
import q5.s
import java.io.InputStream

class PdfImageLoaderFactory : p_2<PdfImageLoaderModel, InputStream> {
    /**
     * Each call returns a fresh loader; the multi factory argument goes unused.
     */
    override fun b(multiFactory: s): o_2<PdfImageLoaderModel, InputStream> {
        return PdfImageLoader()
    }
}
