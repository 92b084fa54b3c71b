package app.library;

import android.sax.EndTextElementListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.common.ValueHolder;
import logging.Logger;

/**
 * Activation response: the licence's expiration day ("yyyy-MM-dd"). The day is kept in the holder
 * so that ExpirationTime can add the time of day, and becomes the item's expiration date.
 */
public final class ExpirationDateListener implements EndTextElementListener {
    public final ItemDownloader owner;
    public final ValueHolder expiration;

    public ExpirationDateListener(ItemDownloader owner, ValueHolder expiration) {
        this.owner = owner;
        this.expiration = expiration;
    }

    @Override
    public void end(String body) {
        try {
            String text = body.trim();
            Date day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text.length() > 10 ? text.substring(0, 10) : text);
            Object time = expiration.value;
            // The time of day may arrive first; it is kept as milliseconds after midnight.
            if (time instanceof Long) {
                day = new Date(day.getTime() + (Long) time);
            }
            expiration.value = day;
            owner.library.issueDate = day;
        } catch (ParseException | RuntimeException e) {
            Logger.log(e);
        }
    }
}
