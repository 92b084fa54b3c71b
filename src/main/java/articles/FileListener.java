/*
 * When a text element ends, sets the current media's fileUrl to baseUrl, a slash and the text, so
 * "b" and "x.mp4" give "b/x.mp4".
 */
package articles;

import android.sax.EndTextElementListener;

public final class FileListener implements EndTextElementListener
{
    public final PageMedia.MediaBuilder holder;
    public final String baseUrl;

    public FileListener(final PageMedia.MediaBuilder holder, final String baseUrl) {
        this.holder = holder;
        this.baseUrl = baseUrl;
    }

    @Override
    public final void end(final String s) {
        this.holder.media.fileUrl = this.baseUrl + "/" + s;
    }
}
