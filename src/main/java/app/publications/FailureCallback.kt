/*
 * Reports any failure to the completion as false and ignores the error itself.
 */
package app.publications

class FailureCallback(val completion: (Boolean) -> Unit) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        completion(false)
    }
}
