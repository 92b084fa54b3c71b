/*
 * Callable that builds one page image by decoding that page's bitmap layers from the issue's pages
 * file and flattening them into a new bitmap.
 */
package app.ui.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.evsanor.pressreader.android.view.PagesView;

import java.util.concurrent.Callable;

public final class PageBitmapLoader implements Callable {
    public final PagesView.PageAdapter pageHolder;
    public final int pageIndex;

    @Override
    public final Object call() {
        PagesView.PageAdapter pageAdapter = this.pageHolder;
        int i = this.pageIndex;
        Bitmap[] decodeBitmaps = imaging.BitmapLoader.decodeBitmaps(pageAdapter.getIssue().getPagesFile().getAbsolutePath(), i);
        // Returns null when nothing was decoded or the first layer, which sets the size and
        // config, is missing.
        if (decodeBitmaps == null || decodeBitmaps.length == 0 || decodeBitmaps[0] == null) {
            return null;
        }
        Bitmap createBitmap = Bitmap.createBitmap(decodeBitmaps[0].getWidth(), decodeBitmaps[0].getHeight(), decodeBitmaps[0].getConfig());
        Canvas canvas = new Canvas(createBitmap);
        for (Bitmap bitmap : decodeBitmaps) {
            if (bitmap != null) {
                // Layers are drawn at the origin in array order, so later layers cover earlier
                // ones and anything beyond the first layer's size is cut off.
                canvas.drawBitmap(bitmap, new Matrix(), null);
            }
        }
        return createBitmap;
    }

    public PageBitmapLoader(PagesView.PageAdapter pageAdapter, int i) {
        this.pageHolder = pageAdapter;
        this.pageIndex = i;
    }
}
