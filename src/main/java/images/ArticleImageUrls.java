package images;

import android.text.TextUtils;

import app.pdf.PdfDocumentController;
import articles.ArticleImage;
import pdf.glideloader.PdfImageLoaderModel;

/**
 * The Glide model of an article image: with the PDF at hand the image is cut from the
 * rendered page, otherwise it comes from the image server.
 */
public final class ArticleImageUrls {

    private ArticleImageUrls() {
    }

    public static Object fullUrl(PdfDocumentController pdfController, ArticleImage image) {
        if (pdfController != null) {
            return new PdfImageLoaderModel(pdfController, image);
        }
        return image.buildUrl();
    }

    /**
     * Asks the image server for the image scaled to width pixels.
     */
    public static Object sizedUrl(PdfDocumentController pdfController, ArticleImage image, int width) {
        if (pdfController != null) {
            return new PdfImageLoaderModel(pdfController, image);
        }
        String url = image.buildUrl();
        if (TextUtils.isEmpty(url) || width <= 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "width=" + width;
    }
}
