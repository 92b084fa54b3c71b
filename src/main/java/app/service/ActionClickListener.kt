/*
 * One click listener shared by several screens. The integer action id picks the branch, and the
 * target is cast to the type that branch expects, so a wrong pairing throws ClassCastException on
 * click.
 */
package app.service

import android.view.View
import android.widget.SeekBar
import app.di4.AppContainer
import app.options.OptionsDialog
import app.reading.TextStyles
import app.util.Strings
import com.evsanor.pressreader.android.reading.nativeflow.AddCommentLauncher
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView

class ActionClickListener(
    private val target: Any,
    private val actionId: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(actionId) {
            0 -> {
                val target = target as AccountFragment
                target.avatarUploadPresenter.showPhotoMenu()
            }
            1 -> {
                val target = target as RawCommentsThreadView
                // An empty thread id opens the comment editor for a new comment. Otherwise the
                // page controller opens for the launcher's article view.
                if (Strings.isEmpty(target.threadId)) {
                    val launcher = target.launcher as AddCommentLauncher
                    launcher.openCommentEditor(null, 0)
                } else {
                    val launcher = target.launcher as AddCommentLauncher
                    ArticleDetailsView.openPageController(launcher.articleView)
                }
            }
            2 -> {
                val target = target as SeekBar
                TextStyles.increaseScale()
                // The seek bar's midpoint stands for zero scale. With max 10, base is 5, so a font
                // scale of 1 after increasing sets progress to 6.
                val base = (target.max + 1) / 2
                target.progress = AppContainer.current().state.currentFontScale() + base
            }
            else -> {
                val target = target as OptionsDialog
                target.callback?.onCancel()
                target.dismiss()
            }
        }
    }

}
