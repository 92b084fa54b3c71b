package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import timber.log.Timber;

/**
 * Decodes the image layers of one page from the page archive: the background
 * ("p&lt;n&gt;_bg.jpg"), then the page image ("p&lt;n&gt;.jpg"), then its overlay ("p&lt;n&gt;.png").
 * Layers the archive lacks are left out; null comes back when the archive cannot be read.
 */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    public static Bitmap[] decodeBitmaps(String archivePath, int pageNumber) {
        String[] names = {"p" + pageNumber + "_bg.jpg", "p" + pageNumber + ".jpg", "p" + pageNumber + ".png"};
        try (ZipFile zipFile = new ZipFile(archivePath)) {
            Bitmap[] layers = new Bitmap[names.length];
            int count = 0;
            for (String name : names) {
                ZipEntry entry = zipFile.getEntry(name);
                if (entry != null) {
                    try (InputStream in = zipFile.getInputStream(entry)) {
                        layers[count++] = BitmapFactory.decodeStream(in);
                    }
                }
            }
            // Present layers come first, so the first one fixes the size of the page.
            Bitmap[] result = new Bitmap[count];
            System.arraycopy(layers, 0, result, 0, count);
            return result;
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }
}
