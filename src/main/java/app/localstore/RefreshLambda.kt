/*
 * Reloads the list fragment on every filter data update, including null ones.
 */
package app.localstore

import app.publications.hub.FilterDataSource

internal class RefreshLambda(private val fragment: PublicationsListFragment) : (FilterDataSource.FilterData?) -> Unit {
    override fun invoke(filterData: FilterDataSource.FilterData?) {
        fragment.reload(null)
    }
}
