/*
 * Supplier that returns the held format lowercased when kind is 0, and a new IntHolder(2) for any
 * other kind.
 */
package app.ads;

import app.ads2.IntHolder;
import app.ads2.Supplier;
import app.ads2.ViewInflater;

import java.util.Locale;

public final class LowerCaseStringProvider implements Supplier {
    public final Object holder;
    public final int kind;

    public LowerCaseStringProvider(Object holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Object get() {
        if (this.kind != 0) {
            return new IntHolder(2);
        }
        // Locale.ROOT keeps the result independent of the device language, so "INTERSTITIAL"
        // becomes "interstitial" everywhere.
        String format = ((AdFormatHolder) this.holder).format.toLowerCase(Locale.ROOT);
        ViewInflater.checkNotNull(format);
        return format;
    }
}
