/*
 * Merges four resources into one state whose payload is the quad of all four, with precedence
 * Idle, then Loading, then Error, then Success.
 */
package app.articles2

import app.common.Resource
import app.common.isError
import app.common.isLoading
import app.data.quad
import app.functions.Combiner4

internal object CombinedResultMerger :
    Combiner4<Resource<*>, Resource<*>, Resource<*>, Resource<*>, Resource<*>> {
    override fun merge(
        res1: Resource<*>,
        res2: Resource<*>,
        res3: Resource<*>,
        res4: Resource<*>
    ): Resource<*> = when {
        // Only the first three inputs decide the state; a lone Idle, Loading or Error in res4
        // still yields Success. For example, res1 Loading with res2 Idle gives Idle.
        res1 is Resource.Idle || res2 is Resource.Idle || res3 is Resource.Idle ->
            Resource.Idle<Any?>()
        isLoading(res1) || isLoading(res2) || isLoading(res3) ->
            Resource.Loading(quad(res1, res2, res3, res4))
        isError(res1) || isError(res2) || isError(res3) ->
            Resource.Error(
                when {
                    res1 is Resource.Error -> res1.message
                    res2 is Resource.Error -> res2.message
                    res3 is Resource.Error -> res3.message
                    res4 is Resource.Error -> res4.message
                    else -> ""
                },
                true,
                quad(res1, res2, res3, res4)
            )
        else -> Resource.Success(quad(res1, res2, res3, res4), false)
    }
}
