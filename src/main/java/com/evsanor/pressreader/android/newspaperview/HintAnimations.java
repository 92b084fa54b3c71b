package com.evsanor.pressreader.android.newspaperview;

import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's hint animations; {@link AnimationStarter} starts each of {@link #animators} in turn.
 */
public final class HintAnimations {
    public static final List<ValueAnimator> animators = new ArrayList<>();
}
