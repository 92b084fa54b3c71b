package app.errors

import app.common.ContextResources
import app.common.Resource
import app.common.toError

/**
 * Turns a failure into the error state shown to the user.
 */
object ErrorResourceMapper {

    @JvmStatic
    fun <T> toErrorResource(error: Throwable, resources: ContextResources): Resource<T> = error.toError(resources.context)
}
