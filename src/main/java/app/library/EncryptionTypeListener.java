package app.library;

import android.sax.EndTextElementListener;

import logging.Logger;

/**
 * Activation response: stores the encryption type of the files (the enc_type column).
 */
public final class EncryptionTypeListener implements EndTextElementListener {
    public final ItemDownloader owner;

    public EncryptionTypeListener(ItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void end(String body) {
        try {
            owner.library.priority = Integer.parseInt(body.trim());
        } catch (NumberFormatException e) {
            Logger.log(e);
        }
    }
}
