/*
 * Callback that receives the Animator whose animation has ended.
 */
package app.ui.animation;

import android.animation.Animator;

import org.jetbrains.annotations.NotNull;

public interface AnimatorEndListener {

    void onAnimationEnd(@NotNull Animator animation);
}
