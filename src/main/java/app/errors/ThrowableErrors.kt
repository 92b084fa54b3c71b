package app.errors

import app.common.ContextResources
import app.common.Resource

/** The error state shown for this failure, as [ErrorResourceMapper.toErrorResource]. */
fun <T> Throwable.toErrorResource(resources: ContextResources): Resource<T> = ErrorResourceMapper.toErrorResource(this, resources)
