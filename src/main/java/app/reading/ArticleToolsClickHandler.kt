/*
 * One click listener serves two targets, chosen by type. With 0, the target is an
 * ArticleToolsBlock and a TranslationDialog is shown with its context. Any other value dismisses
 * the dialog of a TooltipBinder target.
 */
package app.reading

import android.view.View
import app.ui.dialog2.TooltipBinder
import app.dialogs.TranslationDialog
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock

class ArticleToolsClickHandler(
    val target: Any,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                with(target as ArticleToolsBlock) {
                    TranslationDialog(context).show()
                }
            }
            else -> {
                (target as TooltipBinder).dialog.dismiss()
            }
        }
    }
}
