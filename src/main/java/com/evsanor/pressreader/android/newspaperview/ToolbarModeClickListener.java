package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import app.events.PageModes;

/**
 * Hands a click on a toolbar icon to the newspaper view as a page-view action, with the icon as
 * the anchor of the popup the action may open.
 */
public final class ToolbarModeClickListener implements View.OnClickListener {
    public final PageViewToolbar toolbar;
    public final PageModes.Mode mode;

    public ToolbarModeClickListener(PageViewToolbar toolbar, PageModes.Mode mode) {
        this.toolbar = toolbar;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        toolbar.dispatchAction(mode, view);
    }
}
