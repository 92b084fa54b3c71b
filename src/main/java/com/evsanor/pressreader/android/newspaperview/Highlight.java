/*
 * Contract for a marked region on a page: it reports its bounds and tag, tests overlap with a
 * scaled viewport, and draws itself at an offset.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Canvas;
import android.graphics.RectF;

import org.jetbrains.annotations.NotNull;

public interface Highlight {
    RectF draw(@NotNull Canvas canvas, float dx, float dy, float scale, float degree, boolean drawOutline, float active);

    @NotNull
    RectF getBounds();

    @NotNull
    Object getTag();

    boolean intersects(@NotNull RectF viewport, float scale);

}
