package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Redraws a view of the page render view on the main thread once new content for it arrived; a
 * view that is gone by then is skipped.
 */
public final class PostedViewTask implements Runnable {
    public final BaseRenderView renderView;
    public final WeakReference<View> viewRef;

    public PostedViewTask(BaseRenderView renderView, WeakReference<View> viewRef) {
        this.renderView = renderView;
        this.viewRef = viewRef;
    }

    @Override
    public void run() {
        View view = viewRef.get();
        if (view != null) {
            view.invalidate();
        }
    }
}
