/*
 * An image view that stays invisible until it first gets an image, can show a solid
 * overlay-colored placeholder bitmap, and reports each image change to one listener. The
 * placeholder is kept in emptyBitmap so isEmptyImage can tell it apart from real content by
 * reference. On layout it stretches optional header and footer views, which must have
 * RelativeLayout params, to its own horizontal span. In MATRIX scale type it scales the drawable
 * to fill its width from the top-left corner.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import common.Styleables;

import com.evsanor.camdennews.android.R;

import compat.ColorResources;

public class OrderImageView extends AppCompatImageView {
    public static final int DEFAULT_STATE = 0;
    /**
     * Most recent placeholder from createEmptyBitmap; isEmptyImage compares the shown bitmap to it
     * by reference, so an older placeholder stops counting as empty once a new one is made.
     */
    public Bitmap emptyBitmap;
    public View headerView;
    public View footerView;
    public ImageChangeListener listener;

    public interface ImageChangeListener {
        void onImageChanged(OrderImageView orderImageView);
    }

    public OrderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 is View.INVISIBLE; the view becomes visible (0) only in setImageBitmap or
        // setImageResource.
        setVisibility(4);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.ORDER_IMAGE_VIEW);
        // Reads the first attribute of the styleable; when true, a 200 by 200 placeholder is shown
        // at once.
        boolean emptyImageDefault = a.getBoolean(0, false);
        if (emptyImageDefault) {
            // The super version keeps the view invisible and notifies no listener during
            // construction.
            super.setImageBitmap(createEmptyBitmap(200, 200));
        }
        a.recycle();
    }

    public final Bitmap createEmptyBitmap(int w, int h) {
        this.emptyBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(this.emptyBitmap);
        // The same color fills both the view background and the bitmap, so any area the scaled
        // bitmap leaves uncovered matches it.
        int color = ColorResources.Impl.getColor(getContext(), R.color.colorOverlays);
        setBackgroundColor(color);
        canvas.drawColor(color);
        return this.emptyBitmap;
    }

    public final boolean isEmptyImage() {
        if (getDrawable() == null) {
            return true;
        }
        // A bitmap drawable with no bitmap counts as empty; any drawable that is not a
        // BitmapDrawable counts as non-empty.
        if (getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable b = (BitmapDrawable) getDrawable();
            if (b.getBitmap() == null) {
                return true;
            }
            return this.emptyBitmap != null && b.getBitmap() == this.emptyBitmap;
        }
        return false;
    }

    public void setListener(ImageChangeListener listener) {
        this.listener = listener;
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        // Cleared on detach so a detached view neither holds nor calls the listener; it must be
        // set again after reattaching.
        this.listener = null;
        super.onDetachedFromWindow();
    }

    @Override // android.view.View
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // left and right are relative to the parent, so for left 40 and right 640 the header
            // and footer get margin 40 and width 600. Their layout params must be
            // RelativeLayout.LayoutParams or the cast throws.
            int imageVisibleWidth = right - left;
            if (imageVisibleWidth > 0) {
                View view = this.headerView;
                if (view != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    params.leftMargin = left;
                    params.width = imageVisibleWidth;
                    this.headerView.requestLayout();
                }
                View view2 = this.footerView;
                if (view2 != null) {
                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) view2.getLayoutParams();
                    params2.leftMargin = left;
                    params2.width = imageVisibleWidth;
                    this.footerView.requestLayout();
                }
            }
        }
    }

    @Override // android.widget.ImageView, android.view.View
    public final boolean setFrame(int l, int t, int r, int b) {
        Matrix matrix;
        if (getScaleType() == ImageView.ScaleType.MATRIX && getDrawable() != null && getDrawable().getIntrinsicWidth() > 0) {
            matrix = getImageMatrix();
            // A 600 wide frame and a 1200 wide drawable give 0.5 on both axes, so height keeps the
            // aspect ratio. This runs before super.setFrame so the matrix is ready for the new
            // size.
            float scaleFactor = (float) (r - l) / getDrawable().getIntrinsicWidth();
            matrix.setScale(scaleFactor, scaleFactor, 0.0f, 0.0f);
            setImageMatrix(matrix);
        }
        return super.setFrame(l, t, r, b);
    }

    @Override // android.widget.ImageView
    public void setImageBitmap(Bitmap bm) {
        // Made visible before the listener runs; afterwards a runnable on this view is posted to
        // run 100 ms later.
        setVisibility(0);
        super.setImageBitmap(bm);
        ImageChangeListener imageChangeListener = this.listener;
        if (imageChangeListener != null) {
            imageChangeListener.onImageChanged(this);
        }
        postDelayed(new androidx.car.app.navigation.a_2(this, 4), 100L);
    }

    @Override // android.widget.ImageView
    public void setImageResource(int resId) {
        setVisibility(0);
        super.setImageResource(resId);
        ImageChangeListener imageChangeListener = this.listener;
        if (imageChangeListener != null) {
            imageChangeListener.onImageChanged(this);
        }
        postDelayed(new androidx.car.app.navigation.a_2(this, 4), 100L);
    }

    public void setEmptyImage(int w, int h) {
        // Goes through setImageBitmap, unlike the constructor, so the view turns visible and the
        // listener fires.
        setImageBitmap(createEmptyBitmap(w, h));
    }
}
