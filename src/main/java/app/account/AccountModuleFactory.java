package app.account;

import dagger.internal.Factory;

/**
 * Provides the account module; it needs nothing, so one shared factory serves every graph.
 */
public final class AccountModuleFactory implements Factory<AccountModule> {

    @Override
    public AccountModule get() {
        return new AccountModule();
    }

    public static final class InstanceHolder {
        public static final AccountModuleFactory INSTANCE = new AccountModuleFactory();
    }
}
