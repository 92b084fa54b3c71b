/*
 * Passes a click to the held panel, which makes Favorites its mode, marks that button selected and
 * posts a PageModes event to the newspaper view.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import app.events.PageModes;

import java.util.Objects;

/**
 * A click switches the navigation panel to the Favorites mode.
 */
public final class FavoritesModeClickListener implements View.OnClickListener {
    public final NewspaperViewNavigationPanel panel;

    public FavoritesModeClickListener(NewspaperViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        NewspaperViewNavigationPanel panel = this.panel;
        // A null panel throws NullPointerException here, before switchMode is reached.
        Objects.requireNonNull(panel);
        panel.switchMode(PageModes.Mode.Favorites);
    }
}
