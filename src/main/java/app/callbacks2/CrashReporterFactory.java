/*
 * Dagger factory that creates a new CrashReporter on every get; Holder keeps one shared factory.
 */
package app.callbacks2;

import dagger.internal.Factory;

public final class CrashReporterFactory implements Factory {
    @Override
    public final Object get() {
        return new CrashReporter();
    }

    public static final class Holder {
        public static final CrashReporterFactory INSTANCE = new CrashReporterFactory();
    }
}
