/*
 * Wraps the platform ScaleGestureDetector so that an IllegalArgumentException thrown while it
 * processes a touch event is logged and reported as unhandled (false) instead of reaching the
 * caller.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import logging.Logger;

public final class SafeScaleDetector extends ScaleGestureDetector {

    public SafeScaleDetector(final Context context, final OnScaleGestureListener listener) {
        super(context, listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            Logger.error(e);
            return false;
        }
    }

}
