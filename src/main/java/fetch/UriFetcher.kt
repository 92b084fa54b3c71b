package fetch

import load.FetchOptions

/**
 * Turns a piece of data into the thing to load it from (a file, a resource URI, ...), or null when
 * this fetcher does not handle that data, so the next one can try it.
 */
internal interface UriFetcher<T : Any> {

  fun fetch(data: T, options: FetchOptions): Any?
}
