package app.articles2

import android.widget.PopupWindow

/**
 * When the popup closes, the loads it started for its menu are cancelled.
 */
class DismissListener(private val dialog: ArticleDialog) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        dialog.subscriptions.clear()
    }
}
