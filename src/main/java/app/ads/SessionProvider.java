/*
 * Supplier that builds a new PairCache around a Reporter taken from a javax.inject Provider when
 * kind is 0, and otherwise returns the payload of a SessionData.
 */
package app.ads;

import javax.inject.Provider;
import app.ads2.Reporter;
import app.ads2.SessionData;
import app.ads2.Supplier;

public final class SessionProvider implements Supplier {
    public final Object source;
    public final int kind;

    public SessionProvider(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // Each call makes a new PairCache, so sharing one cache depends on how callers
                // hold this supplier.
                return new PairCache((Reporter) ((Provider) this.source).get());
            default:
                return ((SessionData) this.source).payload;
        }
    }
}
