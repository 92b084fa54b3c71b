package app.library;

import android.sax.EndTextElementListener;

import app.common.ValueHolder;

/**
 * Library message: "copy-article-disabled" sets isCopyArticleDisabled on the item being read when the text is exactly "1";
 * nothing happens while the holder is empty.
 */
public final class CopyArticleFlagListener implements EndTextElementListener {
    public final ValueHolder holder;

    public CopyArticleFlagListener(ValueHolder holder) {
        this.holder = holder;
    }

    @Override
    public void end(String body) {
        Object value = holder.value;
        if (value != null) {
            ((LibraryItem) value).isCopyArticleDisabled = "1".equals(body);
        }
    }
}
