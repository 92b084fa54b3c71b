/*
 * Creates a new FeatureService on every get, though only one shared provider lives in the holder
 * class.
 */
package features;

import xq.d_2;

public final class SharedInstanceProvider implements d_2 {
    @Override
    public final Object get() {
        return new FeatureService();
    }

    public static final class SharedHolder {
        public static final SharedInstanceProvider INSTANCE = new SharedInstanceProvider();
    }
}
