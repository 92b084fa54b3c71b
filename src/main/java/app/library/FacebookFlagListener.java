package app.library;

import android.sax.EndTextElementListener;

import app.common.ValueHolder;

/**
 * Sets isFacebookDisabled on the held item when the text is exactly "1"; nothing happens while the
 * holder is empty.
 */
public final class FacebookFlagListener
implements EndTextElementListener {
    public final ValueHolder holder;

    public FacebookFlagListener(ValueHolder holder) {
        this.holder = holder;
    }

    @Override
    public void end(String body) {
        Object value = holder.value;
        if (value != null) {
            ((LibraryItem) value).isFacebookDisabled = "1".equals(body);
        }
    }

}
