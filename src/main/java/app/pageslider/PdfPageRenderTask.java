/*
 * Makes sure a non-empty thumbnail file exists for one page, rendering it from the PDF document
 * when needed, as the body of an Rx Single that emits the page. It checks the thumbnail at the
 * slider's itemImageHeight and, if the file is empty, renders through PageImageLoader with a
 * small-preview RGB_565 setup. If that produces nothing, it waits up to about three seconds and
 * tries once more. Once the file has content, the other thumbnail variant is deleted and the page
 * number is added to the slider's requestedPages.
 */
package app.pageslider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import articles.Page;

import com.evsanor.pressreader.android.pageslider.PageSliderController;

import ep.odyssey.PdfDocument;

import imaging.PageImageLoader;
import app.library.LibraryItem;
import logging.Logger;
import app.pdf.PdfDocumentController;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;

public final class PdfPageRenderTask
    implements SingleOnSubscribe<Page>
{

    public final PdfDocumentController source;
    public final Page page;
    public final PageSliderController slider;

    @Override
    public final void subscribe(SingleEmitter<Page> media)
    {
        File file = null;
        SingleEmitter<Page> emitter = (SingleEmitter) media;
        try {
            LibraryItem libraryItem = page.layout.getLibraryItem();
            int number = page.number;
            int height = slider.itemImageHeight;
            // Ends up false if the subscriber disposed during the wait or the sleep threw.
            boolean isStillRequired = true;
            file = libraryItem.getThumbnailImage(true, number, height);
            if (emitter.isDisposed()) {
                return;
            }
            // A non-empty file counts as already rendered. File.length returns 0 for a missing
            // file, so missing files are rendered too.
            if (file.length() == 0L) {
                PdfDocumentController renderer = source;
                LibraryItem item = page.layout.getLibraryItem();
                // With no document for this page the task returns early; finally still emits the
                // page but does not record it, because the file is empty.
                if (!renderer.hasDocument(page.number)) {
                    return;
                }
                PdfDocument document = renderer.getDocument(page.number);
                if (document == null) {
                    return;
                }
                PageImageLoader.LoadOptions options = new PageImageLoader.LoadOptions();
                options.smallPreview = true;
                options.pdfDocument = document;
                (options.bitmapOptions = new BitmapFactory.Options()).inPreferredConfig = Bitmap.Config.RGB_565;
                if (emitter.isDisposed()) {
                    return;
                }
                // The return value is ignored; success is judged only by file.length afterwards.
                PageImageLoader.loadBitmap(file, item, page.number, null, 0, slider.itemImageHeight, options);
                if (file.length() == 0L) {
                    // wait up to about 3 seconds before rendering once more
                    long savedSize = 3000L;
                    try {
                        while (savedSize > 0L && !emitter.isDisposed()) {
                            Thread.sleep(1L);
                            savedSize -= 1L;
                        }
                        isStillRequired = !emitter.isDisposed();
                    } catch (Throwable throwable) {
                        Logger.log(throwable);
                        isStillRequired = false;
                    }
                    if (!isStillRequired) {
                        return;
                    }
                    PageImageLoader.loadBitmap(file, item, page.number, null, 0, slider.itemImageHeight, options);
                }
                if (file.length() > 0L) {
                    // Once the variant requested with true has content, the file from
                    // getThumbnailImage(false, ...) for the same page and height is deleted.
                    File oldFile = item.getThumbnailImage(false, page.number, slider.itemImageHeight);
                    if (oldFile.exists()) {
                        oldFile.delete();
                    }
                }
            }
        } catch (Throwable throwable1) {
            Logger.log(throwable1);
        } finally {
            // Every exit comes here, including early returns and exceptions. The page is emitted
            // whenever the subscriber is still there, rendered or not, but requestedPages gains
            // the number only when the file has content.
            if (!emitter.isDisposed()) {
                if (file != null && file.length() > 0L) {
                    // requestedPages is locked so this add does not race other code that
                    // synchronizes on the same set.
                    synchronized (slider.requestedPages) {
                        slider.requestedPages.add(Integer.valueOf(page.number));
                    }
                }
                emitter.onSuccess(page);
            }
        }
    }

    public PdfPageRenderTask(PageSliderController pageslider, Page page1, PdfDocumentController pdfdocumentcontroller) {
        super();
        slider = pageslider;
        page = page1;
        source = pdfdocumentcontroller;
    }
}
