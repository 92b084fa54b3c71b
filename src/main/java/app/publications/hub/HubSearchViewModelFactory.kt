/*
 * Supplies search view models for dependency injection by taking the search repository, books
 * repository, app configuration and context resources from their providers and passing them to the
 * SearchViewModel constructor in that order.
 */
package app.publications.hub

import app.books.BooksRepository
import app.common.ContextResources
import app.factory2.AppConfiguration
import app.publications.SearchRepository
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Builds a SearchViewModel; every get() asks the providers again and gives a new instance.
 */
class HubSearchViewModelFactory(
    private val searchRepositoryProvider: Provider<SearchRepository>,
    private val booksRepositoryProvider: Provider<BooksRepository>,
    private val appConfigurationProvider: Provider<AppConfiguration>,
    private val resourcesProvider: Provider<ContextResources>
) : Factory<Any> {

    /**
     * The declared type is Any, so a caller needs a cast to use the result as a SearchViewModel.
     */
    override fun get(): Any = SearchViewModel(
        searchRepositoryProvider.get(),
        booksRepositoryProvider.get(),
        appConfigurationProvider.get(),
        resourcesProvider.get()
    )
}
