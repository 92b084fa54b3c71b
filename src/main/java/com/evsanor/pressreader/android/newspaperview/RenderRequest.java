package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Rect;

/**
 * A page to draw at a scale; range is the part of it the view shows.
 */
public final class RenderRequest {
    public final int pageNumber;
    public final Rect range;
    public final float scale;

    public RenderRequest(int pageNumber, Rect range, float scale) {
        this.pageNumber = pageNumber;
        this.range = range;
        this.scale = scale;
    }
}
