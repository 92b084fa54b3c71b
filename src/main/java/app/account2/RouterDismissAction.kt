/*
 * On authorization failure, removes the controller from its router fragment when there is one. As
 * a Predicate, it calls owner as a function and casts the result to Boolean.
 */
package app.account2

import app.common.BaseAuthorizer
import io.reactivex.functions.Predicate

class RouterDismissAction(val owner:Any) :
    BaseAuthorizer.FailureListener, Predicate<Any?> {
    override fun onFailure() {
        val b = owner as AuthorizationController
        val routerFragment = b.routerFragment
        if (routerFragment != null) {
            routerFragment.remove(b)
        }
    }
    override fun test(i:Any?):Boolean {
        return(owner as (Any?)->Any?).invoke(i) as Boolean
    }
}
