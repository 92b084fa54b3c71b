/*
 * Turns the expiration time of day into milliseconds after midnight and joins it with the day in
 * the shared holder. Whichever of date and time is parsed second builds the full expiration,
 * stored in the holder and as the item's issueDate.
 */
package app.library;

import android.sax.EndTextElementListener;

import java.util.Date;

import app.common.ValueHolder;
import logging.Logger;

/**
 * Activation response: the time of day ("HH:mm" or "HH:mm:ss") at which the licence expires on
 * the day given by ExpirationDate.
 */
public final class ExpirationTimeListener implements EndTextElementListener {
    public final ItemDownloader owner;
    public final ValueHolder expiration;

    public ExpirationTimeListener(ItemDownloader owner, ValueHolder expiration) {
        this.owner = owner;
        this.expiration = expiration;
    }

    @Override
    public void end(String body) {
        try {
            String[] parts = body.trim().split(":");
            // For example, "14:30:15.5" gives 50,400,000 + 1,800,000 + 15,500 = 52,215,500 ms.
            long millis = Integer.parseInt(parts[0]) * 3600000L;
            if (parts.length > 1) {
                millis += Integer.parseInt(parts[1]) * 60000L;
            }
            if (parts.length > 2) {
                millis += (long) (Double.parseDouble(parts[2]) * 1000d);
            }
            Object day = expiration.value;
            if (day instanceof Date) {
                Date expires = new Date(((Date) day).getTime() + millis);
                expiration.value = expires;
                owner.library.issueDate = expires;
            } else {
                expiration.value = millis;
            }
        } catch (RuntimeException e) {
            Logger.log(e);
        }
    }
}
