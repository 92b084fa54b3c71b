package app.reading;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.views.Region2;

/**
 * The drawable goes onto the front image before the front container is hidden.
 */
public final class HideImageRunnable implements Runnable {

  public final Region2 preview;
  public final Drawable drawable;

  public HideImageRunnable(Region2 preview, Drawable drawable) {
    this.preview = preview;
    this.drawable = drawable;
  }

  @Override
  public final void run() {
    this.preview.target.preview.frontPreview.setImageDrawable(this.drawable);
    this.preview.target.preview.frontContainer.setVisibility(View.GONE);
  }
}
