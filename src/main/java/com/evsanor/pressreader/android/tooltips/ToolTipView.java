package com.evsanor.pressreader.android.tooltips;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ads2.DeviceTypes;

import java.util.List;

/**
 * A tip: a text in a box placed beside the area it tells about. {@link #showAt} tries the given
 * sides of that area in turn and shows the tip on the first where it fits in the bounds without
 * covering another tip; where none fits the tip is hidden.
 */
public class ToolTipView extends FrameLayout {

    /**
     * Where the tip's arrow points from: Top puts the tip under the area, Bottom over it, Left to
     * its right and Right to its left.
     */
    public enum TipArrowPosition {
        Top,
        Bottom,
        Left,
        Right
    }

    private final TextView textView;

    /** The side the tip was last shown on; null while it is not placed. */
    public TipArrowPosition arrowPosition;

    public ToolTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (DeviceTypes.density * 10.0f);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(padding, padding, padding, padding);
        setBackgroundColor(0xE6333333);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Places the tip beside the anchor, on the first of the positions where it lies inside the
     * bounds and over none of the taken rectangles; its place is then added to them. Coordinates are
     * those of the tip's parent.
     *
     * @return whether the tip is shown
     */
    public boolean showAt(List<Rect> taken, Rect anchor, Rect bounds, TipArrowPosition... positions) {
        measure(MeasureSpec.makeMeasureSpec(bounds.width(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(bounds.height(), MeasureSpec.AT_MOST));
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (TipArrowPosition position : positions) {
            Rect place = placeBeside(position, anchor, bounds, width, height);
            if (bounds.contains(place) && !overlaps(taken, place)) {
                setX(place.left);
                setY(place.top);
                arrowPosition = position;
                taken.add(place);
                setVisibility(VISIBLE);
                return true;
            }
        }
        arrowPosition = null;
        setVisibility(GONE);
        return false;
    }

    /**
     * The tip's rectangle on the given side of the anchor, centred on it and moved along that side
     * into the bounds where it would stick out.
     */
    private static Rect placeBeside(TipArrowPosition position, Rect anchor, Rect bounds, int width, int height) {
        int left;
        int top;
        switch (position) {
            case Top:
            case Bottom:
                left = clamp(anchor.centerX() - width / 2, bounds.left, bounds.right - width);
                top = position == TipArrowPosition.Top ? anchor.bottom : anchor.top - height;
                break;
            default:
                top = clamp(anchor.centerY() - height / 2, bounds.top, bounds.bottom - height);
                left = position == TipArrowPosition.Left ? anchor.right : anchor.left - width;
                break;
        }
        return new Rect(left, top, left + width, top + height);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    private static boolean overlaps(List<Rect> taken, Rect place) {
        for (Rect rect : taken) {
            if (Rect.intersects(rect, place)) {
                return true;
            }
        }
        return false;
    }
}
