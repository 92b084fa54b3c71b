/*
 * Puts the text of a descriptor's thumbnail element on the builder's current media.
 */
package articles;

import android.sax.EndTextElementListener;

/**
 * Takes the thumbnail of a media descriptor.
 */
public final class ThumbnailListener implements EndTextElementListener
{
    public final PageMedia.MediaBuilder holder;

    public ThumbnailListener(final PageMedia.MediaBuilder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(final String s) {
        // Expects media already set; a later thumbnail overwrites an earlier one.
        this.holder.media.thumbnail = s;
    }
}
