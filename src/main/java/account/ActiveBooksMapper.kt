package account

import io.reactivex.Observable

object ActiveBooksMapper : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        // The input must be a List, otherwise this throws ClassCastException.
        val list = value as List<*>
        return Observable.fromIterable(list)
    }
}
