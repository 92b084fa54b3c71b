package app.config;

import app.account.RegistrationConfigParser;
import dagger.internal.Factory;

/**
 * Each call to get returns a new RegistrationConfigParser; it has no inputs.
 */
public final class RegistrationConfigFactory implements Factory<RegistrationConfigParser> {
    @Override
    public RegistrationConfigParser get() {
        return new RegistrationConfigParser();
    }

    /** The one factory instance: it has no state. */
    public static final class Holder {
        public static final RegistrationConfigFactory INSTANCE = new RegistrationConfigFactory();
    }
}
