/*
 * A view that draws an optional title inside a filled band 44 dp tall along its bottom edge.
 * setTitle lays the text out once into a StaticLayout 320 dp wide and then invalidates. onDraw
 * fills the band and draws that layout 7 dp from the left, centred vertically in the band. Both
 * paints are static and shared by every instance, and each constructor recolours them from the
 * context's theme colours, so the most recently constructed view sets the colours for all.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.ads2.DeviceTypes;

import com.evsanor.camdennews.android.R;

import app.di4.AppContainer;
import androidx.core.content.ContextCompat;

public class OrderImageTitle extends View {
    /**
     * Static and shared, so a colour change here affects every instance.
     */
    public static final Paint fillPaint = new Paint();
    public static final TextPaint textPaint;

    static {
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(AppContainer.current().appContext.getResources().getColor(R.color.colorOverlays));
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(AppContainer.current().appContext.getResources().getColor(R.color.colorOverlays));

        // The text is 13 sp on tablets and 10 sp otherwise, converted to pixels with the
        // application context's display metrics; at a scaled density of 2 that gives 26 or 20
        // pixels.
        float tSize = DeviceTypes.isTablet() ? 13f : 10f;
        textPaint.setTextSize(
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP,
                        tSize,
                        AppContainer.current().appContext.getResources().getDisplayMetrics()));
    }
    /**
     * Null when there is no title; onDraw then draws nothing.
     */
    public StaticLayout titleLayout;

    public OrderImageTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        textPaint.setColor(
                ContextCompat.getColor(
                        context, R.color.colorOnSecondary));

        fillPaint.setColor(
                ContextCompat.getColor(
                        context, R.color.colorSecondaryVariant));

        // A transparent background, so only the band covers whatever lies beneath.
        setBackgroundColor(0x0);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (titleLayout != null) {
            Rect bound = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
            // At a density of 2 and a height of 300, the band height is 88, so the band spans from
            // 212 to 300.
            canvas.drawRect(0, bound.height() - getTitleHeight(), bound.width(), bound.height(), fillPaint);

            int saveSate = canvas.save();
            float x = DeviceTypes.density * 7;
            float y = bound.height() - getTitleHeight();
            // This centres the text block in the band. Continuing the example, a layout 30 pixels
            // tall is drawn at x 14 and y 212 + (88 − 30) / 2 = 241.
            canvas.translate(x, y + (getTitleHeight() - titleLayout.getHeight()) / 2.0f);
            titleLayout.draw(canvas);
            // Restoring removes the translation before any later drawing.
            canvas.restoreToCount(saveSate);
        }
    }

    public void setTitle(String title) {
        titleLayout = null;

        if (!TextUtils.isEmpty(title)) {
            // Wraps at 320 dp whatever the view's width, with a line-spacing multiplier of 1, one
            // extra pixel added per line, and no font padding.
            titleLayout = new StaticLayout(
                    title,
                    textPaint,
                    (int) (320 * DeviceTypes.density),
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f,
                    1.0f,
                    false);
        }

        invalidate();
    }

    private float getTitleHeight() {
        // Truncated to whole pixels; at a density of 2.625, 115.5 becomes 115.
        return (int) (44 * DeviceTypes.density);
    }
}
