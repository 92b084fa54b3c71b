/*
 * Dispatches one view click by kind. Kinds 0 to 3 each cast target to a specific screen or view
 * and forward a single call. Any other kind treats target as an AddCommentView and launches an
 * image picker when that view reports a connection. Because each cast is followed by !!, a null
 * target or one of the wrong type for its kind throws at click time, not at construction.
 */
package app.click

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.View
import android.widget.Toast
import app.accounts.PremiumBannerDelegate
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.ImageGalleryFragment
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import logging.Logger
import app.navigation.NavigationController
import screens.ArticleFragment

/**
 * target and kind must be paired when the listener is built, since kind chooses both the cast and
 * the action.
 */
class ActivityClickListener(val target: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(kind) {
            // -1 steps the gallery back one page.
            0 -> (target as ImageGalleryFragment?)!!.changePage(-1)
            1 -> (target as BaseUserInfoView?)!!.onActionClick()
            2 -> (target as PremiumBannerDelegate?)!!.listener?.onBannerClick()
            3 -> (target as ArticleFragment?)!!.finish()
            else -> {
                // Every kind outside 0 to 3 lands here, so such a kind must still come with an
                // AddCommentView target.
                val v = target as AddCommentView?
                if(v!!.checkInternetConnection()) {

                    // Builds an ACTION_PICK intent for any image MIME type, and the "return-data"
                    // extra asks the picker to return the data in its result.
                    val intent = Intent()
                    intent.type = "image/*"
                    intent.action = Intent.ACTION_PICK
                    intent.putExtra("return-data", true)

                    // The result arrives in the activity's onActivityResult, not in this listener.
                    // An ActivityNotFoundException and a NullPointerException are handled alike:
                    // each is logged and a short failure toast is shown.
                    try {
                        // 30001 is the request code for the picked image
                        NavigationController.findActivity(v.context).startActivityForResult(intent, 30001)
                    }
                    catch (e1: ActivityNotFoundException) {
                        Logger.log(e1)
                        Toast.makeText(v.context, R.string.complete_action_faild, Toast.LENGTH_SHORT).show()
                    }
                    catch (e1: NullPointerException) {
                        Logger.log(e1)
                        Toast.makeText(v.context, R.string.complete_action_faild, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
