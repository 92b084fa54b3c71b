/*
 * Handles toolbar clicks by type code: type 0 posts page-mode events and any other type does
 * nothing. The shared defaultInstance is built with 1, so its clicks do nothing.
 */
package ui;

import android.view.View;

import app.events.PageModes;
import app.bus.EventBus;

public final class ToolbarClickListener implements View.OnClickListener {
    public static final ToolbarClickListener defaultInstance = new ToolbarClickListener(1);
    public final int type;

    public ToolbarClickListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                onClickLambdaImpl(view);
                break;
            default:
                lambdaOnClick0(view);
        }
    }

    static void onClickLambdaImpl(View view) {
        // SetCurrentPage is posted before PageSlider, and only the second event carries the
        // clicked view.
        EventBus.instance.post(new PageModes(PageModes.Mode.SetCurrentPage));
        EventBus.instance.post(new PageModes(PageModes.Mode.PageSlider, view));
    }

    static void lambdaOnClick0(View unused) {
    }
}
