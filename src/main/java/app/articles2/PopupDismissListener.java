/*
 * On popup dismissal, tells the dialog's presenter the page changed and clears the dialog's
 * subscriptions.
 */
package app.articles2;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final ArticleDialog dialog;

    public PopupDismissListener(ArticleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss() {
        // Each part is null-checked, so dismissing before the presenter or subscriptions exist
        // does not throw.
        if (dialog.getPresenter() != null) {
            dialog.getPresenter().onPageChanged();
        }
        if (dialog.getSubscriptions() != null) {
            dialog.getSubscriptions().clear();
        }
    }
}
