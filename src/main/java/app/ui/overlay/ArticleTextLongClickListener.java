/*
 * Turns a long click on an article text view into a context menu anchored at that view. It ends
 * any earlier action mode, highlights the pressed view, builds the localized labels and hands row
 * clicks to an ArticleTextMenuListener. Closing the menu clears the action mode again through
 * ArticleTextDismissListener.
 */
package app.ui.overlay;

import android.view.View;
import android.widget.TextView;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.view.ArticleText;
import com.evsanor.pressreader.android.view.ArticleTextMenuListener;

import app.di4.AppContainer;

public final class ArticleTextLongClickListener implements View.OnLongClickListener {
    public final ArticleText articleText;
    public final TextView textView;

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        ArticleText articleText = this.articleText;
        TextView textView = this.textView;
        // Any earlier action mode is ended before the new view is highlighted.
        articleText.clearActionMode();
        articleText.highlightView(textView);
        // Rows 0, 1 and 2 are copy, select all and share, in that order.
        String[] strArr = {articleText.getLocalizedString(R.string.menu_copy), articleText.getLocalizedString(R.string.select_all), articleText.getLocalizedString(R.string.btn_share)};
        // When sharing is disabled in the app configuration, the share row is dropped and only two
        // rows remain.
        if (AppContainer.current().getAppConfiguration().articleActions.sharingDisabled) {
            strArr = new String[]{articleText.getLocalizedString(R.string.menu_copy), articleText.getLocalizedString(R.string.select_all)};
        }
        ContextMenuDialog contextMenuDialog = new ContextMenuDialog(textView.getContext(), strArr);
        contextMenuDialog.setItemClickListener(new ArticleTextMenuListener(articleText, contextMenuDialog));
        contextMenuDialog.setOnDismissListener(new ArticleTextDismissListener(articleText));
        contextMenuDialog.showAnchoredTo(textView);
        // Returning false reports the long click as not consumed.
        return false;
    }

    public ArticleTextLongClickListener(ArticleText articleText, TextView textView) {
        this.articleText = articleText;
        this.textView = textView;
    }
}
