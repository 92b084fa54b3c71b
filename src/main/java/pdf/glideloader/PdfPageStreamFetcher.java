/*
 * Glide data fetcher that yields one article image as a PNG stream. The constructor fixes the
 * output size; loadData renders the image's slice of its PDF page into a bitmap and falls back to
 * a cached image file when there is no document or rendering fails. It then hands the encoded
 * bytes or a failure to Glide's callback. cleanup and cancel do nothing, so a started load runs to
 * the end.
 */
package pdf.glideloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.files.ArticleImageUtils;
import articles.ArticleImage;
import articles.Page;
import articles.PageRect;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import ep.odyssey.PdfDocument;
import logging.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public final class PdfPageStreamFetcher implements DataFetcher<InputStream> {
    public final PdfImageLoaderModel model;
    public final int w;
    public final int h;

    public PdfPageStreamFetcher(PdfImageLoaderModel imageLoaderModel, int requestedWidth, int requestedHeight) {
        model = imageLoaderModel;
        // With a requested width, the height follows the rect's aspect ratio but stays within the
        // requested height; e.g. a 200 by 300 rect at width 400 gives the smaller of the requested
        // height and 600. Without one, the rect size is doubled.
        if (requestedWidth > 0) {
            w = requestedWidth;
            PageRect rect = imageLoaderModel.getImage().rect;
            h = Math.min(requestedHeight, (rect.height * requestedWidth) / rect.width);
        } else {
            PageRect rect = imageLoaderModel.getImage().rect;
            w = rect.width * 2;
            h = rect.height * 2;
        }
    }

    @Override
    public void cleanup() {
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        // The sample size is used as a margin trimmed from each side of the rect.
        int margin = model.getSampleSize();
        ArticleImage image = model.getImage();
        boolean success = false;
        // Scale maps the trimmed width to the output width; e.g. output 400, rect width 200 and
        // margin 10 give 400/180, about 2.22.
        float scale = (w * 1.0f) / (image.rect.width - margin * 2);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Page page = image.region.getPage();
        PdfDocument pdfDocument = model.getPdfDocumentController().getDocument(page.number);
        if (pdfDocument != null) {
            success = pdfDocument.renderPageSliceToBitmap(bitmap, page.number,
                    Math.max(0, (int) ((image.rect.left + margin) * scale)),
                    Math.max(0, (int) ((image.rect.top + margin) * scale)),
                    image.rect.width - (margin * 2),
                    image.rect.height - (margin * 2), scale, scale);
        }
        if (!success) {
            try {
                // The cached file is looked up by scale as a percentage, so 2.22 becomes 222.
                File imageFile = ArticleImageUtils.getArticleImageFile(model.getImage(), (int) (scale * 100.0f));
                if (imageFile != null && imageFile.exists()) {
                    bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                    success = bitmap != null;
                } else {
                    Logger.logger.log("Loading image from cache failed", new Object[0]);
                }
            } catch (Throwable e) {
                Logger.error(e);
            }
        }
        if (success) {
            // PNG at quality 100 keeps the bitmap lossless, and the whole image is held in memory
            // as bytes.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            callback.onDataReady(new ByteArrayInputStream(stream.toByteArray()));
        } else {
            callback.onLoadFailed(new RuntimeException("PDF Rendering failed"));
        }
    }
}
