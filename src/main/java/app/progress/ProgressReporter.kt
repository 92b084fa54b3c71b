package app.progress

import com.google.gson.JsonArray

/** Told of each page a feed has loaded: the page's items, the total count and the thumb type. */
interface ProgressReporter {

    fun reportProgress(page: JsonArray, totalCount: Int, thumbType: Int)
}
