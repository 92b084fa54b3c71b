package app.download

import app.di4.AppContainer
import app.di4.CatalogContext
import app.items.PrimaryItems
import app.items.SecondaryItems
import app.source.IssueSource
import dagger.internal.Factory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Provides the app's issue source: the titles the reader has issues of (primary: the My Library
 * items, newest issue first) and the titles the catalog offers free samples of (secondary). The
 * scheduler and catalog provider are kept for the sources that need them; the lists are read from
 * the library and the app configuration when collected.
 */
class IssueSourceFactory(
    private val module: CatalogContext?,
    private val downloadScheduler: Any?,
    private val catalogProvider: Any?,
) : Factory<IssueSource> {

    override fun get(): IssueSource = LibraryIssueSource()

    class LibraryIssueSource : IssueSource {

        fun primaryItems(): Flow<Result<PrimaryItems>> = flow {
            emit(runCatching {
                val cids = AppContainer.current().userRepository.allItems()
                    .filter { !it.isMarkedDeleted() }
                    .sortedByDescending { it.issueDate?.time ?: 0L }
                    .mapNotNull { runCatching { it.getCid() }.getOrNull() }
                    .filter { it.isNotEmpty() }
                    .distinct()
                PrimaryItems(cids)
            })
        }.flowOn(Dispatchers.IO)

        fun secondaryItems(): Flow<Result<SecondaryItems>> = flow {
            emit(runCatching {
                val cids = AppContainer.current().appConfiguration.catalog?.sampleIssueCids ?: emptyList()
                SecondaryItems(cids.distinct())
            })
        }.flowOn(Dispatchers.IO)

        override suspend fun fetchItemsPrimary(): Flow<Result<PrimaryItems>> = primaryItems()

        override suspend fun fetchItemsSecondary(): Flow<Result<SecondaryItems>> = secondaryItems()
    }
}
