package preview;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import ep.odyssey.PdfDocument;
import previews.PagePreviewModel;

/**
 * Draws a whole page of the PDF at the requested width (half of it for a low-quality
 * preview) on white, and hands it on as a PNG stream.
 */
public final class PagePreviewFetcher implements DataFetcher<InputStream> {
    public final PagePreviewModel model;
    public final int width;

    public PagePreviewFetcher(PagePreviewModel model, int width) {
        this.model = model;
        this.width = width;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        int number = model.page.number;
        PdfDocument document = model.controller.getDocument(number);
        if (document == null || document.getWidth(number) <= 0) {
            callback.onLoadFailed(new IllegalStateException("Page " + number + " is not downloaded"));
            return;
        }
        float pageWidth = document.getWidth(number);
        float pageHeight = document.getHeight(number);
        // Without a requested width (Target.SIZE_ORIGINAL) the page is drawn at its own size.
        int w = width > 0 ? width : (int) pageWidth;
        if (!model.highQuality) {
            w = Math.max(1, w / 2);
        }
        float scale = w / pageWidth;
        Bitmap bitmap = Bitmap.createBitmap(w, Math.max(1, (int) (pageHeight * scale)), Bitmap.Config.RGB_565);
        if (!document.renderPageToBitmapWithBackground(bitmap, number, scale, scale, Color.WHITE)) {
            callback.onLoadFailed(new RuntimeException("PDF Rendering failed"));
            return;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        callback.onDataReady(new ByteArrayInputStream(stream.toByteArray()));
    }

    @Override
    public void cleanup() {
    }

    @Override
    public void cancel() {
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
