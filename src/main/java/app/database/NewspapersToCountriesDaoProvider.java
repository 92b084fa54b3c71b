/*
 * Creates a new NewspapersToCountriesDao on each get(); Holder lazily holds the single shared
 * provider instance.
 */
package app.database;

import javax.inject.Provider;

public final class NewspapersToCountriesDaoProvider implements Provider {
    @Override
    public final Object get() {
        return new NewspapersToCountriesDao();
    }

    public static final class Holder {
        public static final NewspapersToCountriesDaoProvider instance = new NewspapersToCountriesDaoProvider();
    }
}
