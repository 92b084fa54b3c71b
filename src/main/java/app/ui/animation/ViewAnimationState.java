/*
 * Holds views and their per-view offsets as 2D arrays, a start time, and fixed endpoints running
 * from scale 0.6 to 1 and offset 0 to 0.
 */
package app.ui.animation;

import android.view.View;

public abstract class ViewAnimationState {

    public View[][] views;
    public long startTime;
    public float[][] offsets;

    public final float scaleFrom = 0.6f;
    public final float offsetFrom = 0f;
    public final float scaleTo = 1f;
    public final float offsetTo = 0;
}
