/*
 * Turns an invocation into a back press on the owner's activity, if attached.
 */
package app.localstore

class BackPressedAction(
    val owner: SearchResultsFragment
) : () -> Unit {
    override fun invoke() {
        owner.activity?.onBackPressed()
    }
}
