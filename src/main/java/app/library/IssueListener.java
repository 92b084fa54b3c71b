package app.library;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

/**
 * Activation response: the server's id of the activated issue replaces the item's id when it
 * names a newer version of the same issue (same 12-character prefix).
 */
public final class IssueListener implements EndTextElementListener {
    public final ItemDownloader owner;

    public IssueListener(ItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void end(String body) {
        String issueId = body != null ? body.trim() : null;
        LibraryItem item = owner.library;
        if (!TextUtils.isEmpty(issueId) && item.issueId != null && issueId.length() >= 12
                && item.issueId.regionMatches(true, 0, issueId, 0, 12)) {
            item.issueId = issueId;
        }
    }
}
