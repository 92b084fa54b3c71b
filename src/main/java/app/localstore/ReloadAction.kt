/*
 * Invoking it resets the search state of the owner's view model.
 */
package app.localstore

class ReloadAction(
    val owner: SearchResultsFragment
) : () -> Unit {
    override fun invoke() {
        owner.viewModel.resetSearch()
    }
}
