/*
 * Scroll listener that wraps a popup's own scroll listener and forwards events only while the
 * popup's private anchor reference still points to a live view. It reads that reference through
 * FixedPopupWindow's reflected field and is installed by installScrollWorkaround.
 */
package app.ui.overlay;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import app.di4.AppContainer;
import logging.Logger;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ScrollChangedWorkaroundListener implements ViewTreeObserver.OnScrollChangedListener {
    public final ViewTreeObserver.OnScrollChangedListener delegateListener;
    public final PopupWindow popupWindow;

    @Override // android.view.ViewTreeObserver.OnScrollChangedListener
    public final void onScrollChanged() {
        PopupWindow popupWindow = this.popupWindow;
        ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = this.delegateListener;
        // Any throwable is caught here, a failed reflective read included, so errors never reach
        // the code dispatching scroll events.
        try {
            // Forward scroll events only while the popup still holds a live anchor
            Reference weakReference = (WeakReference) FixedPopupWindow.anchorField.get(popupWindow);
            // When no anchor is set, or the anchor view has already been collected, the delegate
            // is not called.
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            onScrollChangedListener.onScrollChanged();
        } catch (Throwable th) {
            // Logged only in debuggable builds
            if ((AppContainer.current().appContext.getApplicationInfo().flags & 2) != 0) {
                Logger.error(th);
            }
        }
    }

    public ScrollChangedWorkaroundListener(PopupWindow popupWindow, ViewTreeObserver.OnScrollChangedListener onScrollChangedListener) {
        this.popupWindow = popupWindow;
        this.delegateListener = onScrollChangedListener;
    }
}
