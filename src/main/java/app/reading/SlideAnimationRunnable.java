/*
 * Swaps in a new page image with a slide. It first sets the drawable on the back preview, then
 * starts slideIn on the front container and slideOut on the back container, one after the other in
 * this call.
 */
package app.reading;

import android.graphics.drawable.Drawable;
import android.view.animation.AnimationSet;

import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;

public final class SlideAnimationRunnable implements Runnable {
  public final AnimatedPagePreview.PreviewTarget holder;
  public final Drawable drawable;
  public final AnimationSet slideIn;
  public final AnimationSet slideOut;

  public SlideAnimationRunnable(AnimatedPagePreview.PreviewTarget holder, Drawable drawable, AnimationSet slideIn,
      AnimationSet slideOut) {
    this.holder = holder;
    this.drawable = drawable;
    this.slideIn = slideIn;
    this.slideOut = slideOut;
  }

  @Override
  public final void run() {
    this.holder.preview.backPreview.setImageDrawable(this.drawable);
    this.holder.preview.frontContainer.startAnimation(slideIn);
    this.holder.preview.backContainer.startAnimation(slideOut);
  }
}
