package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;

import app.ads2.DeviceTypes;
import app.di4.AppContainer;

import articles.PageMedia;

import com.evsanor.camdennews.android.R;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

/**
 * Draws one highlighted region of a page in one of four styles chosen by kind. Bounds are stored
 * unscaled. Each draw scales them and shifts them by an offset to get screen coordinates, and
 * drawDecoration pads and clamps that rectangle to the canvas before painting. Paints, drawables
 * and paddings are static, built once when the class loads from application resources, and shared
 * by every item. Equality and hashing use the bounds alone.
 */
public final class HighlightItem implements Highlight {

    /**
     * Unscaled coordinates. intersects and draw multiply them by the current scale and never
     * change them.
     */
    public RectF bounds;
    /**
     * 1 draws an underline, 2 the shadow nine-patch, 3 the PageMedia payload, and any other value
     * the translucent highlight drawable.
     */
    public final int kind;
    public Object payload;
    /**
     * Shared by every item. Draws change the stroke width and alpha of these paints, and each draw
     * sets the values it needs before drawing.
     */
    public static final Paint underlinePaint = new Paint();
    public static final Paint cornerPaint = new Paint();
    /**
     * Filled by the static block with the drawables' own padding, and used to grow each region
     * outward before drawing.
     */
    public static final Rect highlightPadding = new Rect();
    public static final Rect shadowPadding = new Rect();
    public static final GradientDrawable highlightDrawable;
    public static final NinePatchDrawable shadowDrawable;
    public static final Paint outlinePaint;

    public HighlightItem(RectF bounds, int kind, Object payload) {
        this.bounds = bounds;
        this.kind = kind;
        this.payload = payload;
    }

    @NotNull
    @Override
    public final RectF getBounds() {
        return this.bounds;
    }

    @Override
    public final boolean intersects(@NotNull RectF viewport, float scale) {
        // A fresh scaled rectangle is built because RectF.intersect overwrites its receiver when
        // the two overlap. The stored bounds stay unchanged.
        RectF region = new RectF(this.bounds.left * scale, this.bounds.top * scale, this.bounds.right * scale, this.bounds.bottom * scale);
        return region.intersect(viewport);
    }

    @Override
    public final RectF draw(@NotNull Canvas canvas, float dx, float dy, float scale, float degree, boolean drawOutline, float active) {
        // Screen rectangle equals scaled bounds plus offset, e.g. left 10, scale 2, dx 5 gives 25.
        // drawDecoration pads and clamps this same object, so the returned rectangle is the one
        // actually drawn.
        RectF outRegion = new RectF(dx + this.bounds.left * scale, dy + this.bounds.top * scale, dx + this.bounds.right * scale, dy + this.bounds.bottom * scale);
        drawDecoration(canvas, outRegion, scale, active);
        if (drawOutline) {
            canvas.drawRect(outRegion, outlinePaint);
        }

        return outRegion;
    }

    @Override
    public final boolean equals(Object other) {
        // Items with equal bounds are equal whatever their kind or payload, matching hashCode.
        if (other instanceof HighlightItem) {
            return ((HighlightItem) other).bounds.equals(this.bounds);
        } else {
            return super.equals(other);
        }
    }

    /**
     * Changes region in place. Every branch returns early, without drawing, when clamping or
     * padding leaves zero width or height.
     */
    public final void drawDecoration(Canvas canvas, RectF region, float scale, float active) {
        Rect padding;
        Drawable drawable;
        if (this.kind == 1) {
            // The underline may extend 3 scaled pixels past each canvas edge. At scale 2 the
            // margin is 6, so a left edge at -20 is clamped to -6.
            float margin = 3.0F * scale;
            if (region.left < -margin) {
                region.left = -margin;
            }

            if (region.top < -margin) {
                region.top = -margin;
            }

            if (region.right > (float) canvas.getWidth() + margin) {
                region.right = (float) canvas.getWidth() + margin;
            }

            if (region.bottom > (float) canvas.getHeight() + margin) {
                region.bottom = (float) canvas.getHeight() + margin;
            }

            if (region.width() <= 0.0F || region.height() <= 0.0F) {
                return;
            }
            // Stroke width follows the scale, so the underline is 1 pixel at scale 1 and 2 pixels
            // at scale 2. The line runs along the clamped bottom edge.
            underlinePaint.setStrokeWidth(scale * 1.0F);
            float left = region.left;
            float bottom = region.bottom;
            canvas.drawLine(left, bottom, region.right, bottom, underlinePaint);
        } else if (this.kind == 3) {
            PageMedia mediaFile = (PageMedia) this.payload;
            padding = shadowPadding;
            // kind 3 requires a non-null PageMedia payload. It grows by the shadow padding but is
            // not clamped to the canvas.
            Objects.requireNonNull(mediaFile);
            region.left -= (float) padding.left;
            region.right += (float) padding.right;
            region.top -= (float) padding.top;
            region.bottom += (float) padding.bottom;
            if (region.width() > 0.0F && region.height() > 0.0F) {
                mediaFile.draw(canvas, scale, region);
            }
        } else {
            if (this.kind == 2) {
                padding = shadowPadding;
                drawable = shadowDrawable;
            } else {
                padding = highlightPadding;
                drawable = highlightDrawable;
            }

            region.left -= (float) padding.left;
            region.right += (float) padding.right;
            region.top -= (float) padding.top;
            region.bottom += (float) padding.bottom;
            // After padding, each edge is clamped to the canvas grown by that side's padding, so
            // at most the padding itself can fall off screen.
            if (region.left < -((float) padding.left)) {
                region.left = -((float) padding.left);
            }

            if (region.top < -((float) padding.top)) {
                region.top = -((float) padding.top);
            }

            if (region.right > (float) (canvas.getWidth() + padding.right)) {
                region.right = (float) (canvas.getWidth() + padding.right);
            }

            if (region.bottom > (float) (canvas.getHeight() + padding.bottom)) {
                region.bottom = (float) (canvas.getHeight() + padding.bottom);
            }

            if (region.width() > 0.0F && region.height() > 0.0F) {

                // The drawable fades with active. For example, 0.4 gives alpha 102.
                drawable.setAlpha((int) (active * 255.0F));
                drawable.setBounds((int) region.left, (int) region.top, (int) region.right, (int) region.bottom);
                drawable.draw(canvas);
                // The corner strokes grow during the first half of active and reach full edge
                // length at 0.5. For example, 0.25 gives progress 0.5.
                float progress = Math.min(active, 0.5F) * 2.0F;
                int alpha;
                // Above 0.5 the strokes fade out linearly. For example, active 0.75 gives alpha
                // 127, and 1.0 gives 0.
                if ((double) active > 0.5) {
                    alpha = (int) (255.0F - (active * 2.0F - 1.0F) * 255.0F);
                } else {
                    alpha = 255;
                }
                // At 1.0 the strokes are fully faded, so they are skipped.
                if (active < 1.0F) {
                    cornerPaint.setAlpha(alpha);
                    float x1 = region.left;
                    float y1 = region.bottom;
                    // Each stroke starts at a corner and runs along one edge: left edge upward
                    // from bottom-left, bottom edge leftward from bottom-right, right edge
                    // downward from top-right, top edge rightward from top-left. At progress 1 the
                    // four together outline the region.
                    canvas.drawLine(x1, y1, x1, y1 - (y1 - region.top) * progress, cornerPaint);
                    x1 = region.right;
                    y1 = region.bottom;
                    canvas.drawLine(x1, y1, x1 - (x1 - region.left) * progress, y1, cornerPaint);
                    x1 = region.right;
                    y1 = region.top;
                    canvas.drawLine(x1, y1, x1, (region.bottom - y1) * progress + y1, cornerPaint);
                    x1 = region.left;
                    y1 = region.top;
                    canvas.drawLine(x1, y1, (region.right - x1) * progress + x1, y1, cornerPaint);
                }
            }
        }

    }

    @Override
    public final int hashCode() {
        return this.bounds.hashCode();
    }

    /**
     * Leaves bounds and payload null and sets the shadow style. bounds must be assigned before the
     * item is drawn, compared or hashed.
     */
    public HighlightItem() {
        this.kind = 2;
    }

    @NotNull
    @Override
    public final Object getTag() {
        return this.payload;
    }

    static {
        // Runs once when the class first loads and needs AppContainer.current() and its
        // application context to be available at that moment.
        int rectColor = AppContainer.current().appContext.getResources().getColor(R.color.pressreader_main_green);
        underlinePaint.setColor(AppContainer.current().appContext.getResources().getColor(R.color.highlight_link));
        cornerPaint.setColor(rectColor);
        // Two density-independent pixels, truncated to whole pixels. For example, density 2.75
        // gives 5.5, which becomes 5.
        cornerPaint.setStrokeWidth((float) ((int) (2.0F * DeviceTypes.density)));
        highlightDrawable = (GradientDrawable) AppContainer.current().appContext.getResources()
                .getDrawable(R.drawable.highlight_drawable);
        // The mask keeps the green's RGB and cuts its alpha to at most 0x17, so an opaque color
        // becomes a faint fill of 23/255.
        highlightDrawable.setColor(0x17ffffff & rectColor);
        // Padding is read from each drawable into the shared Rects, which drawDecoration later
        // uses to grow regions.
        highlightDrawable.getPadding(highlightPadding);

        shadowDrawable = (NinePatchDrawable) AppContainer.current().appContext.getResources()
                .getDrawable(R.drawable.shadow_search);
        shadowDrawable.getPadding(shadowPadding);

        outlinePaint = new Paint();
        outlinePaint.setColor(-7829368);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3.0F);
    }

}
