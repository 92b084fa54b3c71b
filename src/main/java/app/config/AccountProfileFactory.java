package app.config;

import app.account.AccountProfileParser;
import dagger.internal.Factory;

/**
 * Each call to get returns a new AccountProfileParser; it has no inputs.
 */
public final class AccountProfileFactory implements Factory<AccountProfileParser> {
    @Override
    public AccountProfileParser get() {
        return new AccountProfileParser();
    }

    /** The one factory instance: it has no state. */
    public static final class Holder {
        public static final AccountProfileFactory INSTANCE = new AccountProfileFactory();
    }
}
