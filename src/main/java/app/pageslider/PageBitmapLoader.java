/*
 * Builds a PageSliderItem holding a thumbnail bitmap for one page, as the body of an Rx Single. It
 * first decodes an existing thumbnail file as RGB_565. If that fails it falls back to
 * PageImageLoader, which may read from the slider's open ZipFile, and finally to a white
 * placeholder. Disposal is checked between the slow steps so an abandoned load stops early. A
 * result that has a bitmap is stored in the slider's thumbnailCache, and the item is emitted
 * unless the subscriber has disposed.
 */
package app.pageslider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import articles.Page;
import articles.PageRect;

import com.evsanor.pressreader.android.pageslider.PageSliderController;

import imaging.PageImageLoader;
import logging.Logger;
import app.pdf.PdfDocumentController;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.util.zip.ZipFile;

public final class PageBitmapLoader
    implements SingleOnSubscribe
{

    public final PageSliderController slider;
    public final Page page;
    public final int size;

    @Override
    public final void subscribe(SingleEmitter media)
    {
        PageSliderController.PageSliderItem pageSliderItem = new PageSliderController.PageSliderItem();
        pageSliderItem.page = page;
        SingleEmitter emitter = media;

        try {
            PageImageLoader.LoadOptions options = new PageImageLoader.LoadOptions();
            options.fromArchive = true;
            ZipFile zipFile = slider.zipFile;
            if (zipFile != null) {
                File file = new File(zipFile.getName());
                // When the open archive is the reader's small-pages file, inSampleSize is set to
                // 0; BitmapFactory treats values below 1 as 1, so those pages are not downsampled.
                if (slider.reader.getSmallPagesFile().getName().equals(file.getName())) {
                    options.bitmapOptions.inSampleSize = 0;
                }
            }
            if (emitter.isDisposed()) {
                return;
            }
            File file1 = slider.reader.getThumbnailImage(true, page.number, size);
            if (emitter.isDisposed()) {
                return;
            }
            Bitmap bitmap = null;
            int found;
            // found records whether the preferred thumbnail file was present. Otherwise file1
            // switches to the variant requested with false, and that file is what the loader below
            // reads.
            if (file1.exists() && file1.length() > 0L) {
                BitmapFactory.Options options1 = new BitmapFactory.Options();
                options1.inPreferredConfig = Bitmap.Config.RGB_565;
                try {
                    bitmap = BitmapFactory.decodeFile(file1.getAbsolutePath(), options1);
                } catch (Throwable throwable1) {
                    Logger.log(throwable1);
                }
                // found is set to 1 even if decoding threw and bitmap stayed null; the loader
                // below then tries the same file again.
                found = 1;
            } else {
                file1 = slider.reader.getThumbnailImage(false, page.number, size);
                found = 0;
            }
            if (emitter.isDisposed()) {
                return;
            }
            if (bitmap == null) {
                bitmap = PageImageLoader.loadBitmap(file1, slider.reader, page.number, zipFile, 0, size, options);
            }
            if (emitter.isDisposed()) {
                return;
            }
            if (bitmap == null) {
                // white placeholder with the page's aspect ratio
                PageRect pagerect = page.bounds;
                // The width keeps the page's aspect ratio at height size. For example, bounds of
                // 600x800 with size 200 give a 150x200 bitmap; drawColor(-1) then fills it with
                // opaque white.
                bitmap = Bitmap.createBitmap((int) (pagerect.width * size * 1.0F / pagerect.height), size, Bitmap.Config.RGB_565);
                (new Canvas(bitmap)).drawColor(-1);
                pageSliderItem.failed = true;
            }
            if (emitter.isDisposed()) {
                return;
            }
            PdfDocumentController renderer = slider.visibility;
            pageSliderItem.bitmap = bitmap;
            // loaded is true when the fallback file was used and a renderer exists, or when the
            // placeholder was used. It is forced back to false when the bitmap is real and the
            // renderer has a document for this page.
            pageSliderItem.loaded = found == 0 && renderer != null;
            pageSliderItem.loaded = pageSliderItem.loaded || pageSliderItem.failed;
            if (renderer != null && !pageSliderItem.failed && renderer.hasDocument(page.number)) {
                pageSliderItem.loaded = false;
            }
        } catch (Throwable throwable) {
            Logger.log(throwable);
        } finally {
            // Early returns and exceptions also pass through here. Unless the subscriber has
            // disposed, an item is always emitted, even one without a bitmap; such an item is not
            // cached.
            if (!emitter.isDisposed()) {
                if (pageSliderItem.bitmap != null) {
                    // Locking thumbnailCache serializes this put with any other code that
                    // synchronizes on the same map.
                    synchronized (slider.thumbnailCache) {
                        slider.thumbnailCache.put(page, pageSliderItem);
                    }
                }
                emitter.onSuccess(pageSliderItem);
            }
        }
    }

    public PageBitmapLoader(PageSliderController pageslider, Page page1, int i1) {
        super();
        slider = pageslider;
        page = page1;
        size = i1;
    }
}
