package articles;

import android.sax.EndElementListener;

/**
 * The descriptor is read: the media gets its player URL and thumbnail and is filed.
 */
public final class EndListener implements EndElementListener
{
    public final PageMedia.MediaBuilder holder;

    public EndListener(final PageMedia.MediaBuilder holder) {
        this.holder = holder;
    }

    @Override
    public final void end() {
        PageMedia.prepare(this.holder.media);
        this.holder.finish();
    }
}
