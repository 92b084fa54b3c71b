package com.evsanor.pressreader.android.view;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler of a scroll view; a pending message 1 marks an over-scroll that is still
 * moving.
 */
public class ScrollHandler extends Handler {

    public ScrollHandler() {
        super(Looper.getMainLooper());
    }
}
