package app.click

import android.view.View
import api.IssueApi
import catalog.NewspaperItemView
import com.evsanor.pressreader.android.ImageGalleryFragment
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView
import app.comments.listeners.ReloadCommentsCallback
import app.common.DispatchRunnable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.translate.ListFragment

/**
 * kind chooses the branch and fixes the type target is cast to; a mismatched target throws
 * ClassCastException.
 */
class ToggleClickListener(val target: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when(kind) {
            0 -> (target as ImageGalleryFragment?)!!.requireActivity().onBackPressed()
            1 -> (target as CreateAccountView?)!!.listener?.onPrimaryClick()
            2 -> {
                val v = target as ListFragment?
                if(v!!.actionPanel.visibility == View.VISIBLE) {
                    v.hideActionPanel()
                }
                else {
                    v.showActionPanel()
                }
            }
            else -> {
                val v = target as NewspaperItemView?
                v!!.resetState()

                // An unresolved item is resolved first unless blocked; the result is delivered on
                // the main thread, and the subscription joins the view's disposables so it can be
                // disposed with them.
                if(!v.item.isResolved) {
                    if(v.availability.isBlocked()) {
                        v.listener.onBlocked()
                    }
                    else {
                        v.showLoading()
                        v.disposables.add(
                            IssueApi.resolve(v.item.key, v.item.newspaper!!.id)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(DispatchRunnable(v, 1), ReloadCommentsCallback(v, 1)))
                    }
                }
                else {
                    // A resolved item without a newspaper is ignored.
                    if(v.item.newspaper != null) {
                        v.listener?.openNewspaper(v.item.newspaper!!)
                    }
                }
            }
        }
    }
}
