/*
 * When its element starts, puts a fresh PageMedia into the shared builder, so the listeners that
 * fire later for that element write into this new object.
 */
package articles;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

public final class ArticleStartListener implements StartElementListener
{
    public final PageMedia.MediaBuilder holder;

    public ArticleStartListener(final PageMedia.MediaBuilder holder) {
        this.holder = holder;
    }

    @Override
    public final void start(final Attributes attributes) {
        this.holder.media = new PageMedia();
    }
}
