/*
 * Draws a page thumbnail with its 1-based number centred near the bottom and, while checked, a
 * stroked frame and a filled top-right disc over the image; setChecked and setPageNumber store
 * state and invalidate, and onDraw paints from it after the image.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A page thumbnail the user can select: a selected page gets a frame and a check disc, and every
 * page shows its number under it.
 */
public class SelectableViewPage extends AppCompatImageView {

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean checked;

    /** 0-based position of the page in the issue; shown as position + 1. */
    private int pageNumber = -1;

    public SelectableViewPage(Context context) {
        this(context, null);
    }

    public SelectableViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are dp times density, so at density 2 the frame is 6 px wide and the number 24 px
        // tall.
        float density = getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * density);
        framePaint.setColor(Color.rgb(0x1B, 0x5E, 0x9A));
        discPaint.setColor(Color.rgb(0x1B, 0x5E, 0x9A));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Redraws only on a real change, so setting the same state again does nothing.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    public void setPageNumber(int position) {
        this.pageNumber = position;
        // A negative position hides the number and clears the description; position 0 shows as 1.
        setContentDescription(position >= 0 ? String.valueOf(position + 1) : null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        if (pageNumber >= 0) {
            canvas.drawText(String.valueOf(pageNumber + 1), getWidth() / 2f, getHeight() - 4 * density, textPaint);
        }
        if (checked) {
            // The stroke is centred on the edge, so insetting by half its width keeps the whole
            // frame inside the view.
            float inset = framePaint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, framePaint);
            float radius = 10 * density;
            // At density 1 the disc has radius 10 and its centre sits at (width - 16, 16), 6 px in
            // from both edges.
            canvas.drawCircle(getWidth() - radius - 6 * density, radius + 6 * density, radius, discPaint);
        }
    }
}
