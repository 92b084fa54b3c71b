package app.publications.hub

import app.common.Resource

class StateUpdateLambda(
    private val presenter: SearchViewModel,
) : Function1<Resource<*>, Unit> {
    /**
     * Every resource is passed to postSuggestions as received.
     */
    override fun invoke(it: Resource<*>) {
        presenter.postSuggestions(it)
    }
}
