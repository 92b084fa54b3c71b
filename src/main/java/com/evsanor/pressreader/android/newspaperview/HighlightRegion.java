package com.evsanor.pressreader.android.newspaperview;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * The areas of a highlighted article on one page, in view pixels.
 */
public final class HighlightRegion {
    public final List<RectF> rects = new ArrayList<>();
}
