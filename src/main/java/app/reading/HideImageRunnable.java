/*
 * Puts the given drawable on the front preview image and then hides the front container with GONE,
 * so the image is already in place when that container is shown again.
 */
package app.reading;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.views.PreviewAnimationListener;

public final class HideImageRunnable implements Runnable {

  public final PreviewAnimationListener preview;
  public final Drawable drawable;

  public HideImageRunnable(PreviewAnimationListener preview, Drawable drawable) {
    this.preview = preview;
    this.drawable = drawable;
  }

  @Override
  public final void run() {
    this.preview.target.preview.frontPreview.setImageDrawable(this.drawable);
    this.preview.target.preview.frontContainer.setVisibility(View.GONE);
  }
}
