/*
 * Supplies a new NewspapersToCategoriesDao on every get(); Holder keeps one shared provider
 * instance, created when Holder is first loaded.
 */
package app.database;

import javax.inject.Provider;

public final class NewspapersToCategoriesDaoProvider implements Provider {
    @Override
    public final Object get() {
        return new NewspapersToCategoriesDao();
    }

    public static final class Holder {
        public static final NewspapersToCategoriesDaoProvider instance = new NewspapersToCategoriesDaoProvider();
    }
}
