/*
 * LinkedHashMap whose eldest-entry hook caps its size at the owner's maxSize and logs each dropped
 * entry's key and the second half of its Pair value into the owner's evicted list.
 */
package app.ads;

import android.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EvictingPairMap extends LinkedHashMap {
    public final PairCache owner;

    public EvictingPairMap(PairCache owner) {
        this.owner = owner;
    }

    // Records each evicted key and value on the owner before it is dropped.
    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {
        // Locks the owner so maxSize and evicted are read and written under the owner's monitor.
        synchronized (this.owner) {
            if (size() <= this.owner.maxSize) {
                return false;
            }
            this.owner.evicted.add(new Pair((String) entry.getKey(), (String) ((Pair) entry.getValue()).second));
            // Reaching here means size already exceeds maxSize, so this returns true and the
            // eldest entry is dropped; with maxSize 2, a third put gives size 3, logs the eldest,
            // then evicts it.
            return size() > this.owner.maxSize;
        }
    }
}
