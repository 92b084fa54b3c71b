/*
 * Callback contract for receiving a non-null Bitmap to set as a view's image.
 */
package app.ui.overlay;

import android.graphics.Bitmap;

import org.jetbrains.annotations.NotNull;

public interface ViewImageBitmapSetter {
    void setViewImageBitmap(@NotNull Bitmap bitmap);
}
