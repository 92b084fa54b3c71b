/*
 * A RecyclerView with a gallery mode for overlapping children: hit testing prefers a neighbor
 * whose padding-trimmed bounds contain the touch, and drawing order is reversed so earlier
 * children paint on top. setGalleryMode sets the flag and padding and turns custom drawing order
 * on or off with it. IndexOutOfBounds and NullPointer exceptions from layout are logged instead of
 * thrown.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import logging.Logger;

public class RecyclerViewEx extends RecyclerView {
    public boolean galleryMode;
    public final Rect hitRect = new Rect();
    public int horizontalPadding;

    public static abstract class LayoutSizeListener implements View.OnLayoutChangeListener {
        public abstract void onSizeChanged();

        @Override // android.view.View.OnLayoutChangeListener
        public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Each difference is a negated size, so only a change in width or height counts; a
            // pure move from (0,0,100,50) to (10,0,110,50) does not fire, and neither does a
            // collapse to zero size.
            boolean heightChanged = top - bottom != oldTop - oldBottom;
            boolean widthChanged = left - right != oldLeft - oldRight;
            if ((heightChanged || widthChanged) && right - left > 0 && bottom - top > 0) {
                onSizeChanged();
            }
        }
    }

    public RecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override // androidx.recyclerview.widget.RecyclerView
    public final View findChildViewUnder(float x, float y) {
        View view = super.findChildViewUnder(x, y);
        if (this.galleryMode && view != null && getChildCount() > 1) {
            int index = indexOfChild(view);
            Rect chRect = this.hitRect;
            int childCount = getChildCount();
            // Checks the previous neighbor, then the next, then the found child, each with its hit
            // rect trimmed on both sides: a 0 to 300 rect with padding 40 becomes 40 to 260. If
            // none contains the point, the view from super is returned.
            int[] positionsToCheck = {index - 1, index + 1, index};
            for (int position : positionsToCheck) {
                if (position >= 0 && position < childCount) {
                    View child = getChildAt(position);
                    if (child.getVisibility() == View.VISIBLE) {
                        child.getHitRect(chRect);
                        // abs makes the trim shrink the rect even when the padding is negative.
                        chRect.left += Math.abs(this.horizontalPadding);
                        chRect.right -= Math.abs(this.horizontalPadding);
                        if (chRect.contains((int) x, (int) y)) {
                            return child;
                        }
                    }
                }
            }
        }
        return view;
    }

    @Override // android.view.ViewGroup
    public final int getChildDrawingOrder(int childCount, int i) {
        if (this.galleryMode && i >= 0) {
            // With 3 children, step 0 draws child 2 and step 2 draws child 0, so the first child
            // ends up on top.
            return (childCount - i) - 1;
        }
        return super.getChildDrawingOrder(childCount, i);
    }

    @Override // android.view.View
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            Logger.error(e);
        }
    }

    public void setGalleryMode(boolean galleryMode, int horizontalPadding) {
        this.galleryMode = galleryMode;
        this.horizontalPadding = horizontalPadding;
        // getChildDrawingOrder is consulted only while this is enabled.
        setChildrenDrawingOrderEnabled(galleryMode);
    }

    public int getItemHorizontalPadding() {
        return this.horizontalPadding;
    }
}
