package app.library;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

/**
 * Activation response: any status other than 0 means the server refused the activation (licence
 * expired or not granted). The parse is stopped with an exception, so activate() stores nothing
 * from the response and reports the failure.
 */
public final class StatusCodeListener implements EndTextElementListener {
    public final ItemDownloader owner;

    public StatusCodeListener(ItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void end(String body) {
        String status = body != null ? body.trim() : "";
        if (!TextUtils.isEmpty(status) && !"0".equals(status)) {
            throw new IllegalStateException("Activation of " + owner.library + " refused with status " + status);
        }
    }
}
