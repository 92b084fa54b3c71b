/*
 * Routes a view click by kind. It can page the gallery forward, close a password popup, reopen the
 * current article through the fragment's presenter, ask for a video URL for a comment, or, for any
 * other kind, pass the clicked view's tag to an image listener. The video path builds an
 * AlertDialog whose OK button gives the URL EditText to a TextInputConfirmListener. That listener
 * feeds an ErrorOrResultConsumer of kind 3 built around the AddCommentView.
 */
package app.click

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.ImageGalleryFragment
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import com.evsanor.pressreader.android.reading.simple.ArticleImages
import app.dialogs.input.CancelClickListener
import app.dialogs.input.TextInputConfirmListener
import locator.ServiceLocator
import articles.ArticleImage
import app.onboarding.ErrorOrResultConsumer
import screens.ArticleFragment

class DialogClickListener(val target: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when {
            // +1 moves one page forward, while ActivityClickListener kind 0 uses -1.
            kind == 0 -> (target as ImageGalleryFragment?)!!.changePage(1)
            kind == 1 -> (target as ChangePasswordView?)!!.popup.close()
            kind == 2 -> {
                val v = target as ArticleFragment?
                if (v!!.presenter != null) {
                    val article = v.getViewModel().article
                    v.presenter?.openArticle(article);
                }
            }
            kind == 3 -> {
                val v = target as AddCommentView?
                if (v!!.checkInternetConnection()) {

                    val context = v.context
                    val callback = ErrorOrResultConsumer(v, 3)
                    // The title string is read from ServiceLocator's context resources, not from
                    // the view's context.
                    val builder = AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
                    val t = ServiceLocator.getInstance().context.resources.getString(R.string.add_video)

                    builder.setTitle(t)
                    builder.setView(R.layout.article_comments_add_video_url)

                    val urlView = LayoutInflater.from(context)
                        .inflate(R.layout.article_comments_add_video_url, null, false)
                    // The inflated view replaces the layout resource set just above, so urlInput
                    // is looked up in the view the dialog actually shows.
                    builder.setView(urlView)

                    val urlInput = urlView.findViewById<EditText>(R.id.comments_video_url)

                    builder.setPositiveButton(
                        android.R.string.ok,
                        TextInputConfirmListener(callback, urlInput))

                    // Cancel uses a shared singleton listener instead of a new one per dialog.
                    builder.setNegativeButton(android.R.string.cancel, CancelClickListener.INSTANCE)
                    builder.show()
                }
            }
            else -> {
                (target as ArticleImages?)!!.listener?.onImageClick(view!!.tag as ArticleImage?)
            }
        }
    }
}
