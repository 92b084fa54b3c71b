package pdf;

import android.graphics.Bitmap;

import imaging.BitmapLoader;

/**
 * Page images of a downloaded issue, read from its page archive.
 */
public final class PdfImageUtil {

    private PdfImageUtil() {
    }

    /**
     * The page's image and the layer drawn over it (null when it has one layer), scaled down to
     * at most the given width; null when the archive has no image of the page.
     */
    public static Bitmap[] loadBitmaps(String archivePath, int pageNumber, int width) {
        Bitmap[] layers = BitmapLoader.decodeBitmaps(archivePath, pageNumber);
        if (layers == null || layers.length == 0) {
            return null;
        }
        Bitmap[] result = new Bitmap[2];
        for (int i = 0; i < 2 && i < layers.length; i++) {
            Bitmap layer = layers[i];
            if (layer != null && width > 0 && layer.getWidth() > width) {
                Bitmap scaled = Bitmap.createScaledBitmap(layer, width, Math.max(1, layer.getHeight() * width / layer.getWidth()), true);
                layer.recycle();
                layer = scaled;
            }
            result[i] = layer;
        }
        return result;
    }
}
