/*
 * Pairs a freshly received list, as first, with the list held at construction, as second.
 */
package app.publications

import com.evsanor.pressreader.android.core.catalog.Publication

class DataInfoPairer(private val items: List<Publication>) :
    (List<Publication>) -> Pair<List<Publication>, List<Publication>> {
    override fun invoke(info: List<Publication>): Pair<List<Publication>, List<Publication>> {
        return Pair(info, items)
    }
}
