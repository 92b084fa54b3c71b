package app.articles2

import io.reactivex.functions.Action

/**
 * Action that does nothing, for a vote that needs no request.
 */
class NoOpAction private constructor() : Action {

    override fun run() {
    }

    companion object {
        @JvmField
        val INSTANCE = NoOpAction()
    }
}
