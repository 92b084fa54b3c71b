/*
 * Builds a new NewspaperGroupDao on each get() call, taking the DatabaseHelper from the injected
 * provider at the time of that call.
 */
package app.database;

import app.common.DatabaseHelper;

import javax.inject.Provider;

public final class NewspaperGroupDaoProvider implements Provider {
    public final javax.inject.Provider<DatabaseHelper> provider;

    public NewspaperGroupDaoProvider(javax.inject.Provider<DatabaseHelper> provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        DatabaseHelper databaseHelper = this.provider.get();
        return new NewspaperGroupDao(databaseHelper);
    }
}
