/*
 * Works both as an RxJava BiFunction that passes its two values to a function-typed owner and as a
 * dismissal listener for an issue purchase fragment.
 */
package app.callbacks

import android.app.Activity
import app.ixdarix.NewspaperOpenHelper
import app.click.BaseReaderActivity
import app.common.OrderHelper
import app.common.Resource
import app.bus.EventBus
import app.purchase.IssuePurchaseFragment
import io.reactivex.functions.BiFunction
import timber.log.Timber

class PurchaseCallback(val owner: Any) : BiFunction<Any?, Any?, Resource<*>>, OrderHelper.DismissListener {
    override fun apply(t: Any?, u: Any?): Resource<*> {
        return (owner as (Any?, Any?) -> Resource<*>)(t, u)
    }

    override fun onDismissed(completed: Boolean) {
        (owner as IssuePurchaseFragment).run {
            // A dismissal that did not complete does nothing. A completed one logs, posts a
            // pending issue event, opens the publication if openAfterPurchase is true, and then
            // closes the fragment with RESULT_OK.
            if (completed) {
                val forest = Timber.Forest
                forest.tag("Payment")
                forest.d("item purchased: ${issuesResponse?.title} ${issuesResponse?.issueDate}")

                // If the response is null, its service and cid are passed as null and the event is
                // still posted.
                val response = issuesResponse
                EventBus.instance.post(OrderHelper.PendingIssue(response?.service, response?.cid))

                if (issuesResponse?.openAfterPurchase == true) {
                    NewspaperOpenHelper.openPublication(activity as BaseReaderActivity?, issuesResponse?.cid, issuesResponse?.issueDate)
                }

                closeWithResult(Activity.RESULT_OK, null)
            }
        }
    }
}
