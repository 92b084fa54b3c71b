/*
 * Installs a freshly rendered page bitmap into a page's render state when the bitmap matches the
 * request's page, then redraws and frees the previous bitmap.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

import java.util.Objects;

public final class PageBitmapConsumer implements Consumer {
    public final BaseRenderView.PageRenderState state;
    public final BaseRenderView.TileRequest request;

    public PageBitmapConsumer(BaseRenderView.PageRenderState state, BaseRenderView.TileRequest request) {
        this.state = state;
        this.request = request;
    }

    @Override
    public final void accept(Object obj) {
        BaseRenderView.PageRenderState pageRenderState = state;
        BaseRenderView.TileRequest tileRequest = request;
        Bitmap bitmap = (Bitmap) obj;
        Objects.requireNonNull(pageRenderState);
        // A null bitmap, a missing page or a page-number mismatch leaves the state untouched. The
        // incoming bitmap is not recycled in that case.
        if (tileRequest != null && pageRenderState.page != null && tileRequest.pageIndex == pageRenderState.page.number && bitmap != null) {
            Bitmap oldBmp = pageRenderState.bitmap;
            pageRenderState.bitmap = bitmap;
            if (pageRenderState.bitmap != null) {
                // The scale maps bitmap pixels to page units. For example, a page 1200 wide with a
                // 600-pixel bitmap gives 2.0.
                pageRenderState.scale = ((float) pageRenderState.page.bounds.width) / ((float) pageRenderState.bitmap.getWidth());
            } else {
                pageRenderState.scale = 1.0f;
            }
            pageRenderState.view.postInvalidate();
            // The old bitmap is recycled only after the new one is installed and a redraw is
            // posted.
            if (oldBmp != null) {
                oldBmp.recycle();
            }
        }
    }
}
