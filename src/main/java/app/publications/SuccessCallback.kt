/*
 * Reports successful completion of an Rx action as true.
 */
package app.publications

import io.reactivex.functions.Action

class SuccessCallback(val completion: (Boolean) -> Unit) : Action {
    override fun run() {
        completion(true)
    }
}
