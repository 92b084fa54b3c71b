/*
 * Supplier with three modes chosen by kind: 0 returns a new set holding the lowercased ad format,
 * 1 returns a listener collection gated by a flag, and any other value returns a string field read
 * from a request container.
 */
package app.ads;

import app.ads2.AdEventListener;
import app.ads2.AdExecutors;
import app.ads2.AdFlags;
import app.ads2.EmptyListenerCollection;
import app.ads2.ExecutorListener;
import app.ads2.ListenerCollection;
import app.ads2.Provider;
import app.ads2.RequestContainer;
import app.ads2.SingleListenerCollection;
import app.ads2.Supplier;
import app.ads2.ViewInflater;
import app.client.FlagRegistry;

import com.google.android.gms.internal.ads.zzbwz;

import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;

public final class MultiValueProvider implements Supplier {
    public final Object source;
    public final int kind;

    public MultiValueProvider(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        ListenerCollection collection;
        switch (this.kind) {
            case 0:
                AdFormatHolder formatHolder = (AdFormatHolder) this.source;
                Objects.requireNonNull(formatHolder);
                HashSet hashSet = new HashSet();
                // Returns a mutable one-element HashSet; for example format "BANNER" gives
                // {"banner"}.
                hashSet.add(formatHolder.format.toLowerCase(Locale.ROOT));
                return hashSet;
            case 1:
                // The listener is fetched from the provider before the flag is read, so the
                // provider is asked even when the result is the empty collection.
                AdEventListener listener = (AdEventListener) ((Provider) this.source).get();
                // When asyncListenerEnabled is true the listener is wrapped to run on the listener
                // executor and put in a one-item collection; otherwise the shared empty collection
                // is returned.
                if (((Boolean) FlagRegistry.instance.flags.getValue(AdFlags.asyncListenerEnabled)).booleanValue()) {
                    ExecutorListener wrapped = new ExecutorListener(listener, AdExecutors.listenerExecutor);
                    int i = ListenerCollection.SIZE_HINT;
                    collection = new SingleListenerCollection(wrapped);
                } else {
                    int i2 = ListenerCollection.SIZE_HINT;
                    collection = EmptyListenerCollection.INSTANCE;
                }
                ViewInflater.checkNotNull(collection);
                return collection;
            default:
                // The container's request must be a zzbwz, and its h field is returned.
                String value = ((zzbwz) ((RequestContainer) this.source).request).h;
                ViewInflater.checkNotNull(value);
                return value;
        }
    }
}
