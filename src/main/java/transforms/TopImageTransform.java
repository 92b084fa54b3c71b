/*
 * Glide calls transform per request; a bitmap already at the target size is returned as is,
 * otherwise a scaled copy is drawn into a pooled bitmap. equals, hashCode and updateDiskCacheKey
 * all rest on ID, so every instance shares one cache identity.
 */
package transforms;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Scales the image to fill the target like a center crop, but keeps its top edge: the part cut
 * off is taken from the bottom only. Used for page images, whose headline sits at the top.
 */
public final class TopImageTransform extends BitmapTransformation {

    private static final String ID = "transforms.TopImageTransform";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            return toTransform;
        }
        // The larger ratio makes the image cover both sides: 200x400 into 100x100 gives max(0.5,
        // 0.25) = 0.5, an image of 100x200.
        float scale = Math.max((float) outWidth / toTransform.getWidth(), (float) outHeight / toTransform.getHeight());
        // Centers any horizontal overflow: 400x200 into 100x100 gives scale 0.5, width 200, dx =
        // (100 - 200) / 2 = -50.
        float dx = (outWidth - toTransform.getWidth() * scale) / 2f;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // No vertical shift, so extra height falls off the bottom only.
        matrix.postTranslate(dx, 0f);
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(outWidth, outHeight, config);
        result.setHasAlpha(toTransform.hasAlpha());
        new Canvas(result).drawBitmap(toTransform, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TopImageTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }
}
