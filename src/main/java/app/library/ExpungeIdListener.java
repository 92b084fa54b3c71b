package app.library;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import app.common.ValueHolder;

/**
 * Activation response: the expunge id stands for the expunge version when the response sends no
 * ExpungeVersion of its own.
 */
public final class ExpungeIdListener implements EndTextElementListener {
    public final ValueHolder holder;

    public ExpungeIdListener(ValueHolder holder) {
        this.holder = holder;
    }

    @Override
    public void end(String body) {
        if (TextUtils.isEmpty((CharSequence) holder.value) && !TextUtils.isEmpty(body)) {
            holder.value = body.trim();
        }
    }
}
