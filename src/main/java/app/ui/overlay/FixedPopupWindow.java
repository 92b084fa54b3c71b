/*
 * PopupWindow with the overlay color as its background, a dismiss that logs errors instead of
 * throwing them, and a scroll workaround. When the class loads, it opens the platform's private
 * anchor and scroll-listener fields by reflection, once. Each new window then swaps its scroll
 * listener for a ScrollChangedWorkaroundListener that checks the anchor before delegating. If
 * either field cannot be found, the lookup error is logged and the workaround is skipped.
 */
package app.ui.overlay;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.evsanor.camdennews.android.R;

import androidx.core.content.ContextCompat;
import logging.Logger;

import java.lang.reflect.Field;

public class FixedPopupWindow extends PopupWindow {
    /**
     * Null when the lookup failed; also read by ScrollChangedWorkaroundListener.
     */
    public static Field anchorField;
    public static Field scrollListenerField;

    // Reflective access to PopupWindow internals used by the scroll listener workaround
    static {
        try {
            // Each lookup has its own try, so one missing field does not stop the other from being
            // resolved.
            try {
                Field declaredField = PopupWindow.class.getDeclaredField("mAnchor");
                anchorField = declaredField;
                if (declaredField != null) {
                    declaredField.setAccessible(true);
                }
            } catch (Exception e) {
                Logger.error(e);
            }
            try {
                Field declaredField2 = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
                scrollListenerField = declaredField2;
                if (declaredField2 != null) {
                    declaredField2.setAccessible(true);
                }
            } catch (Exception e2) {
                Logger.error(e2);
            }
        } catch (Throwable th) {
            Logger.error(th);
        }
    }

    public FixedPopupWindow(Context context) {
        super(context);
        int color = ContextCompat.getColor(context, R.color.colorOverlays);
        setBackgroundDrawable(new ColorDrawable(color));
        // Comes after super(context) has finished, so the listener read by reflection is the
        // platform's own and can be wrapped.
        installScrollWorkaround(this);
    }

    @Override
    public final void dismiss() {
        // Any error from the platform dismiss is logged and swallowed.
        try {
            super.dismiss();
        } catch (Throwable th) {
            Logger.error(th);
        }
    }

    public static void installScrollWorkaround(PopupWindow popupWindow) {
        try {
            if (anchorField == null || scrollListenerField == null) {
                return;
            }
            scrollListenerField.set(popupWindow, new ScrollChangedWorkaroundListener(popupWindow, (ViewTreeObserver.OnScrollChangedListener) scrollListenerField.get(popupWindow)));
        } catch (Throwable th) {
            Logger.TaggedLogger logger = Logger.logger;
            logger.setTag("PopupWindowEx");
            logger.error(th, "Exception while installing workaround OnScrollChangedListener");
        }
    }
}
