package app.common

/**
 * Load state wrapper; stale marks data that may be out of date, independent of which state it is.
 */
sealed class Resource<out T>(val stale: Boolean = false) {
    abstract val data: T?

    fun <R> convert(data: R?): Resource<R> {
        return when (this) {
            is Success -> if (data == null) Error("Data is null", true) else Success(data, stale)
            is Loading -> Loading(data, stale)
            is Error -> Error(message, recoverable, data, stale)
            is Idle -> Idle()
        }
    }

    fun toSuccess(data: @UnsafeVariance T, stale: Boolean = this.stale) = Success(data, stale)
    fun toLoading(data: @UnsafeVariance T? = this.data, stale: Boolean = this.stale) = Loading(data, stale)
    fun toError(message: String,
                recoverable: Boolean,
                data: @UnsafeVariance T? = this.data,
                stale: Boolean = this.stale): Error<@UnsafeVariance T> = Error(message, recoverable, data, stale)

    class Success<out T>(override val data: T, stale: Boolean = false) : Resource<T>(stale) {
        /** The data loaded, under the name some screens read it by. */
        val value: T
            get() = data
    }
    class Error<T>(
        var message: String,
        val recoverable: Boolean,
        val errorData: T? = null,
        stale: Boolean = false
    ) : Resource<T>(stale) {
        override val data: T?
            get() = errorData
    }
    class Loading<out T>(override val data: T? = null, stale: Boolean = false) : Resource<T>(stale)
    class Idle<T> : Resource<T>() {
        override val data: T?
            get() = null
    }

    /** The data held in any state, or null where there is none. */
    fun dataOrNull(): T? = data

    /** The resource once [data] has arrived: a success with that data, as stale as before. */
    fun withData(data: @UnsafeVariance T): Resource<T> = Success(data, stale)
}
