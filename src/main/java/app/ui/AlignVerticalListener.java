package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

// Just before each draw, sets the source view's y from the line view's position and height,
// the target view's y and the source view's width.

public final class AlignVerticalListener implements ViewTreeObserver.OnPreDrawListener {

    public final View mSource;
    public final View mTarget;
    public final View mMline;

    public AlignVerticalListener(final View source, final View target, final View mline) {
        mSource = source;
        mTarget = target;
        mMline = mline;
    }

    @Override
    public final boolean onPreDraw() {
        // Both halves use int division, so odd sizes round down before subtracting.
        int width = mSource.getWidth();
        float y = mTarget.getY();
        // Centres the source vertically on the line view, offset by the target's y; the source's
        // width stands in for its height. Example: line y 40, target y 100, line height 20, width
        // 16 gives 40+100+10-8=142.
        mSource.setY(mMline.getY() + y + mMline.getHeight() / 2 - width / 2);
        // Returning true lets the current draw pass go ahead.
        return true;
    }
}
