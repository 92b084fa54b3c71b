package app.publications

class SuccessCallback(val completion: (Boolean) -> Unit) : nr.a_2 {
    override fun run() {
        // Always reports true; FailureCallback reports false for the other outcome.
        completion(true)
    }
}
