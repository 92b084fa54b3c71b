/*
 * Copies a list of articles, dropping every article of type 8 once the owner is loaded. It works
 * as both a Kotlin function and an RxJava Function. Each item is cast to Article, so any other
 * element throws.
 */
package feed

import app.catalog.items.Article

class HideItemsFilter(owner: CollectionDataProvider) : Function1<List<Any>, List<Any>>,
    io.reactivex.functions.Function<List<Any>, List<Any>> {
    var owner: CollectionDataProvider? = null
    override fun invoke(it: List<Any>): List<Any> {
        val arr = ArrayList<Any>()
        for (item in it) {
            val a = item as Article
            if (owner!!.loaded && a.type == 8) continue
            arr.add(a)
        }
        return arr
    }

    override fun apply(items: List<Any>): List<Any> = invoke(items)

    init {
        this.owner = owner
    }
}
