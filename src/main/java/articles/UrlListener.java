package articles;

import android.sax.EndTextElementListener;

public final class UrlListener implements EndTextElementListener
{
    public final PageMedia.MediaBuilder holder;

    public UrlListener(final PageMedia.MediaBuilder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(final String s) {
        this.holder.media.url = s.replace(" ", "%20");
        if (!this.holder.media.url.startsWith("http")) {
            this.holder.media.url = new StringBuilder("http://").append(this.holder.media.url).toString();
        }
    }
}
