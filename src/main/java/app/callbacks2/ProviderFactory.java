package app.callbacks2;

import xq.d_2;

public final class ProviderFactory implements d_2 {
    @Override
    public final Object get() {
        // Each call builds a new CrashReporter; nothing is cached here.
        return new CrashReporter();
    }

    /**
     * Lazily initialized holder for the shared factory instance.
     */
    public static final class Holder {
        public static final ProviderFactory INSTANCE = new ProviderFactory();
    }
}
