/*
 * Supplies a PageDao to the dependency graph, building a new one on every get() around the
 * DatabaseHelper its provider returns.
 */
package app.di4

import dagger.internal.Factory
import app.common.DatabaseHelper
import javax.inject.Provider
import app.database.PageDao

class PageDaoFactory(
    val module: DebugFlags,
    val databaseHelperProvider: Provider<DatabaseHelper>
) : Factory<PageDao> {

    override fun get(): PageDao {
        val helper = databaseHelperProvider.get()!!
        return PageDao(helper)
    }
}
