/*
 * Closes the reader on any click by posting a finish event to the shared event bus; the single
 * shared INSTANCE serves every view.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import app.click.BaseReaderActivity;

import app.bus.EventBus;

public final class FinishOnClickListener implements View.OnClickListener {
    public static final FinishOnClickListener INSTANCE = new FinishOnClickListener();

    public FinishOnClickListener() {
    }

    @Override
    public final void onClick(View view) {
        EventBus.instance.post(new BaseReaderActivity.FinishEvent());
    }
}
