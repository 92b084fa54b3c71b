/*
 * Copies each animation frame's value to the alpha of the preview's front and back containers, so
 * both fade together.
 */
package app.reading;

import android.animation.ValueAnimator;

import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;

public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final AnimatedPagePreview preview;

  public AlphaUpdateListener(AnimatedPagePreview preview) {
    this.preview = preview;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    // The animator must produce Float values, such as one made by ValueAnimator.ofFloat, or this
    // cast fails.
    float alpha = (Float) animation.getAnimatedValue();
    this.preview.frontContainer.setAlpha(alpha);
    this.preview.backContainer.setAlpha(alpha);
  }
}
