/*
 * Acts as an Rx Consumer or Function, with kind choosing how target is used. For kinds 0 to 8,
 * accept hands the value to target as a one-argument function; any other kind refreshes the
 * actions of a CreatePageSetContextView. For kinds 0 and 1, apply casts the function result to
 * String or List. Any other kind treats target as a content id and checks its entitlement against
 * a SubscriptionState.
 */
package app.account2

import app.common.SubscriptionState
import app.catalog2.IssueAccess
import app.ui.overlay.CreatePageSetIdSet
import com.evsanor.pressreader.android.view.CreatePageSetContextView
import java.util.Date
import java.util.HashMap
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Shared consumer/function callback; [kind] selects which behaviour runs.
 */
class DispatchingHandler(val target:Any, val kind:Int) : Consumer<Any?>, Function<Any?, Any?> {

    override fun accept(v:Any?) {
        when (kind) {
            0 -> {
                (target as (Any?)->Unit).invoke(v)
            }
            1 -> {
                (target as (Any?)->Unit).invoke(v)
            }
            2 -> {
                (target as (Any?)->Unit).invoke(v)
            }
            3 -> {
                (target as (Any?)->Unit).invoke(v)
            }
            4 -> {
                (target as (Any?)->Unit).invoke(v)
            }
            5 -> {
                (target as (Any?)->Unit).invoke(v)
            }
            6 -> {
                (target as (Any?)->Unit).invoke(v)
            }
            7 -> {
                (target as (Any?)->Unit).invoke(v)
            }
            8 -> {
                (target as (Any?)->Unit).invoke(v)
            }
            else -> {
                val a = target as CreatePageSetContextView
                val map = v as HashMap<*, *>
                a.updateActions(CreatePageSetIdSet(a))
            }
        }
    }
    override fun apply(v:Any?): Any? {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if the function returns anything but a
                // String.
                return (target as (Any?)->Any?).invoke(v) as String
            }
            1 -> {
                return (target as (Any?)->Any?).invoke(v) as List<*>
            }
            else -> {
                val cid = target as String
                val a = v as SubscriptionState
                // Only the first item whose cid matches is checked.
                var issue = (a.items as List<IssueAccess>).firstOrNull { it.cid == cid }
                // The product's bundle must be among the entitlements of a still active item
                val match:Boolean = if (issue != null) {
                    val path = issue.userBundleId
                    val path1 = Date().time
                    // Example: with the clock at 1000 and items expiring at 900 and 1500, only the
                    // second stays, and the match is true only if its superior bundles include the
                    // issue's user bundle id.
                    val items = (a.items as List<IssueAccess>).filter { it.expiresAt > path1 }
                    val pk = items.flatMap { it.superiorBundles }
                    pk.contains(path)
                } else {
                    // No item for the cid means no access.
                    false
                }
                return match
            }
        }
    }
}
