package app.library;

import android.sax.EndTextElementListener;

import logging.Logger;

/**
 * Activation response: the version of the smart layout (the layout_version column).
 */
public final class LayoutVersionListener implements EndTextElementListener {
    public final ItemDownloader owner;

    public LayoutVersionListener(ItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void end(String body) {
        try {
            owner.library.articleTotal = Integer.parseInt(body.trim());
        } catch (NumberFormatException e) {
            Logger.log(e);
        }
    }
}
