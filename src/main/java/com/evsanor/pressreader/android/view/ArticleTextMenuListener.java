package com.evsanor.pressreader.android.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.ui.overlay.ContextMenuDialog;
import app.ui.overlay.MenuItemClickListener;

/**
 * The long-press menu of an article's paragraph: copy (the paragraph) and select all (the whole
 * text) go to the clipboard, share hands the paragraph to a share intent. The menu then closes.
 */
public final class ArticleTextMenuListener implements AdapterView.OnItemClickListener {
    public final ArticleText articleText;
    public final ContextMenuDialog dialog;

    public ArticleTextMenuListener(ArticleText articleText, ContextMenuDialog dialog) {
        this.articleText = articleText;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        new MenuItemClickListener(this).onItemClick(parent, view, position, id);
        if (position == 2) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, articleText.getText(false));
            articleText.context.startActivity(Intent.createChooser(send, null));
        }
        dialog.dismiss();
    }

    public void copyText() {
        copy(articleText.getText(false));
    }

    public void selectAll() {
        copy(articleText.getText(true));
    }

    private void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) articleText.context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
