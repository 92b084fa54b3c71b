/*
 * Pairs the PDF document controller with the article image to load.
 */
package pdf.glideloader

import articles.ArticleImage
import app.pdf.PdfDocumentController

class PdfImageLoaderModel(val pdfDocumentController: PdfDocumentController, val image: ArticleImage) {
    val sampleSize = 2
}
