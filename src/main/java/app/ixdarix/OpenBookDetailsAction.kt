/*
 * Delays passing the stored book details to the callback until it is invoked without arguments.
 */
package app.ixdarix

internal class OpenBookDetailsAction(
    private val callback: (OpenBookHelper.OpenBookDetails) -> Unit,
    private val openBookDetails: OpenBookHelper.OpenBookDetails
) : () -> Unit {
    override fun invoke() {
        callback(openBookDetails)
    }
}
