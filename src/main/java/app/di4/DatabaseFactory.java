package app.di4;

import app.common.DatabaseHelper;
import app.database.BooksDbAdapter;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Makes the books' database adapter; it reads the app's database through the app container, the
 * helper provider is its declared dependency.
 */
public final class DatabaseFactory implements Factory<BooksDbAdapter> {
    public final DebugFlags module;
    public final Provider<DatabaseHelper> databaseHelperProvider;

    @SuppressWarnings("unchecked")
    public DatabaseFactory(DebugFlags module, Provider databaseHelperProvider) {
        this.module = module;
        this.databaseHelperProvider = databaseHelperProvider;
    }

    @Override
    public BooksDbAdapter get() {
        return new BooksDbAdapter();
    }
}
