/*
 * Returns a new SearchViewModel on each get(); the AppModule is only checked for null and is
 * otherwise unused.
 */
package app.di4;

import java.util.Objects;

import app.publications.SearchViewModel;
import dagger.internal.Factory;

public final class SearchViewModelFactory implements Factory {

    public final AppModule module;

    public SearchViewModelFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        Objects.requireNonNull(module);
        return new SearchViewModel();
    }

}
