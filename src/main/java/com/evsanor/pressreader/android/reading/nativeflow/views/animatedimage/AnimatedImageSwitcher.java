package com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Two stacked images: a new drawable is put in the foreground and faded in over the one shown
 * before, which then becomes the background.
 */
public class AnimatedImageSwitcher extends FrameLayout {

    /** Runs the fade of the foreground image in. */
    public final class AnimationController {
        private ObjectAnimator animator;

        public void start() {
            if (animator != null) {
                animator.removeAllListeners();
                animator.cancel();
            }
            foreground.setAlpha(0f);
            animator = ObjectAnimator.ofFloat(foreground, "alpha", 0f, 1f).setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    background.setImageDrawable(foreground.getDrawable());
                }
            });
            animator.start();
        }
    }

    private final ImageView background;
    private final ImageView foreground;
    public final AnimationController animationController = new AnimationController();

    public AnimatedImageSwitcher(Context context) {
        this(context, null);
    }

    public AnimatedImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        background = new ImageView(context);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        foreground = new ImageView(context);
        foreground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(foreground, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getBackgroundImage() {
        return background;
    }

    public ImageView getForegroundImage() {
        return foreground;
    }

    /** Shows the drawable at once. */
    public void setDrawable(Drawable drawable) {
        foreground.setAlpha(1f);
        foreground.setImageDrawable(drawable);
        background.setImageDrawable(drawable);
    }

    /** Shows the drawable with a fade over the current image; the fade starts with animationController.start(). */
    public void setDrawableAnimated(Drawable drawable) {
        background.setImageDrawable(foreground.getDrawable());
        foreground.setAlpha(0f);
        foreground.setImageDrawable(drawable);
    }
}
