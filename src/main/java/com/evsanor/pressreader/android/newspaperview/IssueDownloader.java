/*
 * Consumes values in one of two ways, chosen by kind. With kind 0 it takes a tile request and
 * renders it for a BaseRenderView's tile renderer. The request must still be current and pending,
 * and the page's document must be loaded. A screen-sized bitmap is reused or allocated, filled
 * from a cached tile file or by rendering the page slice, optionally overlaid with formatted text,
 * and then cut into the request's slots. Slow renders are saved to the cache. With any other kind
 * it forwards the value as an error to a ListFragment.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.di4.AppContainer;
import app.translate.ListFragment;

import ep.odyssey.PdfDocument;

import com.evsanor.pressreader.android.core.Service;

import functions.Consumer;

import logging.Logger;

import java.io.File;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

public final class IssueDownloader implements Consumer {
    /**
     * 0 selects tile rendering and any other value selects error display. target must be a
     * TileRenderer or a ListFragment to match.
     */
    public final int kind;
    public final Object target;

    public IssueDownloader(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        boolean bRendered;
        switch (kind) {
            case 0:
                BaseRenderView.TileRenderer renderer = (BaseRenderView.TileRenderer) target;
                BaseRenderView.TileRequest request = (BaseRenderView.TileRequest) obj;
                Objects.requireNonNull(renderer);
                if (request != null) {
                    // Null, stale or unloaded requests return without touching renderer state or
                    // invalidating the view.
                    if (renderer.isCurrent(request, renderer.generation) && renderer.view.documentController != null && renderer.view.documentController.getDocument(request.pageIndex, true) != null) {
                        // Skips a request that was already rendered or is rendering now, and one
                        // that has been replaced as the pending request.
                        if (!request.equals(renderer.lastRequest) && !request.equals(renderer.activeRequest) && request.equals(renderer.pendingRequest)) {
                            // Lowers the worker thread to the lowest Java priority so tile
                            // rendering yields to other threads.
                            Thread.currentThread().setPriority(1);
                            renderer.activeRequest = request;
                            PdfDocument document = renderer.view.documentController.getDocument(request.pageIndex, true);
                            // Full page size at the request's scale, used later when renderSlot
                            // places slot tiles. For example, a 600-wide page at scale 1.5 gives
                            // 900.
                            int pageWidth = (int) (((float) document.getWidth(request.pageIndex)) * request.scale);
                            int pageHeight = (int) (((float) document.getHeight(request.pageIndex)) * request.scale);
                            int width = renderer.view.getWidth();
                            int height = renderer.view.getHeight();
                            int bitmapHeight;
                            int smapleSize;
                            Bitmap bmp;
                            if (width <= 0 || height <= 0) {
                                bmp = null;
                            } else {
                                // Each side is rounded up to a multiple of 256 and given one extra
                                // 256 block. A 1080x1920 view gives 1536 wide (6 blocks) and 2304
                                // high (9 blocks).
                                bitmapHeight = (int) (Math.ceil(((float) height) / 256.0f) + 1.0) * 256;
                                smapleSize = (int) (Math.ceil(((float) width) / 256.0f) + 1.0) * 256;
                                // The shared tile bitmap is reused only while it is intact and
                                // exactly this size. Otherwise a new one is allocated, and
                                // allocation failure leaves bmp null so nothing is drawn.
                                if (!(renderer.tileBitmap == null || renderer.tileBitmap.isRecycled() || renderer.tileBitmap.getWidth() != smapleSize || renderer.tileBitmap.getHeight() != bitmapHeight)) {
                                    bmp = renderer.tileBitmap;
                                } else {
                                    try {
                                        renderer.tileBitmap = Bitmap.createBitmap(smapleSize, bitmapHeight, Bitmap.Config.ARGB_8888);
                                        // New bitmaps start filled with white.
                                        new Canvas(renderer.tileBitmap).drawColor(-1);
                                        bmp = renderer.tileBitmap;
                                    } catch (OutOfMemoryError e) {
                                        Logger.log(e);
                                        bmp = null;
                                    } catch (Exception e2) {
                                        Logger.log(e2);
                                        bmp = null;
                                    }
                                }
                            }
                            if (bmp != null) {
                                // The pending request may have changed while the bitmap was being
                                // prepared. If so, the bitmap is recycled and nothing is rendered.
                                if (request.equals(renderer.pendingRequest)) {
                                    // The document is fetched again under the renderer lock and
                                    // checked for release, because it may have been released since
                                    // the earlier check.
                                    synchronized (renderer) {
                                        document = renderer.view.documentController.getDocument(request.pageIndex, true);
                                        if (document == null || document.isReleased()) {
                                            bRendered = false;
                                        } else {
                                            // Copies bmp before it is cleared. Any text overlay
                                            // below is drawn on this copy and then composited onto
                                            // bmp.
                                            Bitmap bitmap = bmp.copy(bmp.getConfig(), true);
                                            Canvas canvasHighlights = new Canvas(bitmap);
                                            Canvas canvasBackground = new Canvas(bmp);
                                            canvasBackground.drawColor(-1);
                                            Rect rect = request.bounds;
                                            File cacheFileName = BaseRenderView.getCacheDir(renderer.view);
                                            Locale locale = Locale.US;
                                            Object[] args = new Object[2];
                                            args[0] = Float.valueOf(request.scale * 100.0f);
                                            args[1] = request.bounds;
                                            // One cache file per page, scale and bounds: the
                                            // directory is named by page index, and the file by
                                            // scale×100 with no decimals plus the bounds' string
                                            // form. For example, scale 1.5 gives "tile-150-…".
                                            cacheFileName = new File(new File(cacheFileName, String.valueOf(request.pageIndex)), String.format(locale, "tile-%.0f-%s", args));
                                            boolean isRendered = false;
                                            // An empty or missing file is ignored. A file that
                                            // fails to decode, or decodes to null, falls through
                                            // to a full render.
                                            if (cacheFileName.exists() && cacheFileName.length() > 0) {
                                                try {
                                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                                    // Cached tiles are decoded as RGB_565, which uses
                                                    // half the memory of ARGB_8888. The result is drawn
                                                    // at the origin of bmp.
                                                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                                                    Bitmap tmp = BitmapFactory.decodeFile(cacheFileName.getAbsolutePath(), options);
                                                    if (tmp != null) {
                                                        canvasBackground.drawBitmap(tmp, 0.0f, 0.0f, null);
                                                        isRendered = true;
                                                    }
                                                } catch (Throwable e3) {
                                                    Logger.log(e3);
                                                    isRendered = false;
                                                }
                                            }
                                            if (!isRendered) {
                                                try {
                                                    long startRendering = System.currentTimeMillis();
                                                    int i = request.pageIndex;
                                                    int i2 = rect.left;
                                                    int i3 = rect.top;
                                                    int width2 = rect.width();
                                                    int height2 = rect.height();
                                                    float f = request.scale;
                                                    isRendered = document.renderPageSliceToBitmapWithBackground(bmp, i, i2, i3, width2, height2, f, f, renderer.view.backgroundColor);
                                                    // Only renders that took longer than one second are
                                                    // written to the cache. Faster ones are redone on
                                                    // demand.
                                                    boolean allowCacheTile = System.currentTimeMillis() - startRendering > 1000;
                                                    // The overlay needs a successful render and the
                                                    // highlights feature. The text is produced by the
                                                    // view's formatter for this issue's service.
                                                    if (isRendered && AppContainer.current().getAppConfiguration().features.highlightsEnabled) {
                                                        Service service = AppContainer.current().getServiceManager().getService(renderer.view.source.issue.getServiceInfo().getServiceName());
                                                        String recognitionHint = renderer.view.textFormatter.format(service);
                                                        // The overlay is laid out on a 512-pixel grid with
                                                        // one extra row and column, so a 1536x2304 bitmap
                                                        // gets 4 columns and 5 rows of text.
                                                        int h = bmp.getHeight() / 512;
                                                        int w = bmp.getWidth() / 512;
                                                        for (int i4 = 0; i4 < w + 1; i4++) {
                                                            int i5 = 0;
                                                            while (i5 < h + 1) {
                                                                int i6 = 50;
                                                                // The first column and row get a random offset of
                                                                // 0–49. Later ones get -50 to 49 around their 512
                                                                // multiple. For example, column 2 lands at x
                                                                // 974–1073.
                                                                int randomX = new Random().nextInt((i4 == 0 ? 0 : 50) + 50) - (i4 == 0 ? 0 : 50) + 512 * i4;
                                                                int randomY = new Random().nextInt((i5 == 0 ? 0 : 50) + 50);
                                                                if (i5 == 0) {
                                                                    i6 = 0;
                                                                }
                                                                canvasHighlights.drawText(recognitionHint, (float) randomX, renderer.view.textPaint.getTextSize() + 512 * i5 + (randomY - i6), renderer.view.textPaint);
                                                                i5 = i5 + 1;
                                                            }
                                                        }
                                                        // The overlaid copy is drawn back onto bmp using the
                                                        // view's bitmap paint.
                                                        canvasBackground.drawBitmap(bitmap, 0.0f, 0.0f, renderer.view.bitmapPaint);
                                                    }
                                                    // Saving failures are logged and do not change the
                                                    // render result.
                                                    if (isRendered && allowCacheTile) {
                                                        try {
                                                            BaseRenderView.saveTile(renderer.view, bmp, cacheFileName);
                                                        } catch (Throwable e42) {
                                                            Logger.log(e42);
                                                        }
                                                    }
                                                } catch (Exception e4) {
                                                    Logger.log(e4);
                                                    isRendered = false;
                                                }
                                            }
                                            bRendered = isRendered;
                                        }
                                    }
                                    boolean success = false;
                                    if (bRendered) {
                                        // Only slots whose bounds exist and overlap the request's
                                        // bounds are cut from bmp. success becomes true if any
                                        // slot gets a non-null tile.
                                        if (request.slots.size() > 0) {
                                            Iterator slotIterator = request.slots.iterator();
                                            while (slotIterator.hasNext()) {
                                                BaseRenderView.TileSlot slot = (BaseRenderView.TileSlot) slotIterator.next();
                                                if (!(slot.bounds == null || !Rect.intersects(request.bounds, slot.bounds))) {
                                                    slot.tile = renderer.renderSlot(slot, bmp, request.bounds, pageWidth, pageHeight);
                                                    success |= slot.tile != null;
                                                }
                                            }
                                        }
                                        // The shared tile bitmap is recycled once slots are cut,
                                        // so the next request always allocates a fresh one.
                                        bmp.recycle();
                                        // The request is remembered as the last one rendered only
                                        // if some slot got a tile, a task is still active, the
                                        // request is still current and it is not complete.
                                        if (success && renderer.activeTask != null && renderer.isCurrent(request, renderer.generation) && !request.isComplete()) {
                                            renderer.lastRequest = request;
                                        }
                                    }
                                } else {
                                    bmp.recycle();
                                }
                            }
                            // Reached after any attempt that passed the checks, including failed
                            // ones. Clearing the active request lets the same request be taken
                            // again, and the view is redrawn.
                            renderer.activeRequest = null;
                            renderer.view.postInvalidate();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            // Any kind other than 0 treats the value as a Throwable and shows it on the
            // ListFragment.
            default:
                ((ListFragment) target).showError((Throwable) obj);
                return;
        }
    }
}
