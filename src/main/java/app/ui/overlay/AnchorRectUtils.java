package app.ui.overlay;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import app.ads2.DeviceTypes;

/**
 * Screen geometry for placing popups and tips next to the views they point at.
 */
public final class AnchorRectUtils {

    private AnchorRectUtils() {
    }

    /**
     * Width and height of the screen in pixels.
     */
    public static Pair<Integer, Integer> getScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Height of the top toolbar that covers content while the bars are shown (Material: 56dp on
     * phones, 64dp on tablets).
     */
    public static int getTopInset() {
        return (int) ((DeviceTypes.isTablet() ? 64 : 56) * DeviceTypes.density);
    }

    /**
     * Height of the bottom bar that covers content while the bars are shown (56dp).
     */
    public static int getBottomInset() {
        return (int) (56 * DeviceTypes.density);
    }

    /**
     * The view's rectangle on screen, cut to the given screen area.
     */
    public static void computeViewRect(View view, Rect outRect, Rect screenRect) {
        if (view == null) {
            outRect.setEmpty();
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        outRect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        if (screenRect != null && !outRect.intersect(screenRect)) {
            outRect.setEmpty();
        }
    }

    /**
     * The anchor's rectangle on screen, and below it the room a tip pointing at it can take: the
     * anchor's width, down to the bottom of the screen.
     */
    public static void computeAnchorRects(View anchor, Rect anchorRect, Rect tipRect) {
        Pair<Integer, Integer> screen = getScreenSize();
        computeViewRect(anchor, anchorRect, new Rect(0, 0, screen.first, screen.second));
        if (anchorRect.isEmpty()) {
            tipRect.setEmpty();
        } else {
            tipRect.set(anchorRect.left, anchorRect.bottom, anchorRect.right, screen.second);
        }
    }

    /**
     * The child's rectangle in the coordinates of one of its ancestors.
     */
    public static Rect getRelativeRect(View child, View ancestor) {
        Rect rect = new Rect(0, 0, child.getWidth(), child.getHeight());
        if (ancestor instanceof ViewGroup && child != ancestor) {
            ((ViewGroup) ancestor).offsetDescendantRectToMyCoords(child, rect);
        }
        return rect;
    }
}
