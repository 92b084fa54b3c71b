package articles;

import android.sax.EndTextElementListener;

import java.util.ArrayList;

/**
 * One entry of a descriptor's file list: its path under the descriptor's base path joins the
 * gallery links.
 */
public final class FileEntryListener implements EndTextElementListener
{
    public final PageMedia.MediaBuilder holder;

    public FileEntryListener(final PageMedia.MediaBuilder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(final String s) {
        if (this.holder.media.galleryLinks == null) {
            this.holder.media.galleryLinks = new ArrayList<>();
        }
        this.holder.media.galleryLinks.add(this.holder.media.basePath + s);
    }
}
