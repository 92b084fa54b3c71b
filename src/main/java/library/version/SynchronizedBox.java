package library.version;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Holds a mutable collection whose monitor guards access; callers cast value to the expected type.
 */
public final class SynchronizedBox {
    public static volatile SynchronizedBox instance;
    public Object value;

    // Holds a set unless created with 1, which makes it hold a map.
    public SynchronizedBox(int i) {
        if (i != 1) {
            this.value = new HashSet();
        } else {
            this.value = new HashMap();
        }
    }
}
