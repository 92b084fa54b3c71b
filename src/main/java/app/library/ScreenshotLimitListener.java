package app.library;

import android.sax.EndTextElementListener;

import app.common.ValueHolder;
import logging.Logger;

/**
 * Activation response: the maximum number of screenshots allowed, kept in the holder until the
 * whole response is read.
 */
public final class ScreenshotLimitListener implements EndTextElementListener {
    public final ValueHolder holder;

    public ScreenshotLimitListener(ValueHolder holder) {
        this.holder = holder;
    }

    @Override
    public void end(String body) {
        try {
            holder.value = Integer.parseInt(body.trim());
        } catch (NumberFormatException e) {
            Logger.log(e);
        }
    }
}
