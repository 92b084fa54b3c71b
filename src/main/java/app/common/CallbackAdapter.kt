/*
 * Adapts one target object to several RxJava and menu callback interfaces, with kind choosing what
 * apply does. Each method casts target, so its type must match the interface being called. apply
 * needs a CatalogRepository or a two-argument function, test needs a one-argument function, and
 * onItemSelected needs a PublicationDetailsFragment.
 */
package app.common

import app.menu.SelectionMenu
import app.localstore.PublicationDetailsFragment
import app.database.CatalogRepository
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Predicate

class CallbackAdapter(val target: Any, val kind: Int) : BiFunction<Any?, Any?, Any?>, Predicate<Any?>, SelectionMenu.OnItemSelectedListener {
    override fun apply(t: Any?, u: Any?): Any? {
        return when (kind) {
            // Kind 1 stores the second list in the repository and passes the first list on
            // unchanged.
            1 -> {
                val list = t as List<*>
                (target as CatalogRepository).update(u as List<*>)

                list
            }
            else -> (target as Function2<Any?, Any?, Boolean>).invoke(t, u)
        }
    }

    override fun test(t: Any?): Boolean {
        return (target as Function1<Any?, Boolean>).invoke(t)
    }

    override fun onItemSelected(position: Int) {
        (target as PublicationDetailsFragment).let {
            it.contentLoader?.dismiss()
            it.moreButton?.let { button -> it.showDateMenu(button) }
        }
    }

}
