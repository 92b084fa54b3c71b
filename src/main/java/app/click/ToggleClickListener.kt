package app.click

import android.view.View
import app.account4.GiftAllocator
import app.feed.adapter.GiftViewHolder
import auth.AuthUtils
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
                val v = target as GiftViewHolder?
                v!!.dismissProgress()

                // An unclaimed gift is claimed first unless the reader has to sign in; the result
                // is delivered on the main thread, and the subscription joins the holder's
                // disposables so it can be disposed with them.
                if(!v.campaign.claimed && !v.campaign.used) {
                    if(!AuthUtils.isAuthorized(v.service)) {
                        v.listener?.onSignInRequired()
                    }
                    else {
                        v.showProgress()
                        v.disposables.add(
                            GiftAllocator.allocateGift(v.campaign.campaignId, v.campaign.apiConfig.token)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(DispatchRunnable(v, 1), ReloadCommentsCallback(v, 1)))
                    }
                }
                else {
                    // A claimed gift without a newspaper is ignored.
                    if(v.campaign.newspaper != null) {
                        v.listener?.openNewspaper(v.campaign.newspaper!!)
                    }
                }
            }
        }
    }
}
