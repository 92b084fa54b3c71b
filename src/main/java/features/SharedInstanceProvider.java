package features;

import dagger.internal.Factory;

/**
 * Returns a fresh FeatureService on each get call.
 */
public final class SharedInstanceProvider implements Factory {
    @Override
    public final Object get() {
        return new FeatureService();
    }

    public static final class SharedHolder {
        public static final SharedInstanceProvider INSTANCE = new SharedInstanceProvider();
    }
}
