/*
 * Handles the start of a media element: reads its type, version and id into the shared builder,
 * derives basePath, then downloads a descriptor named after id and version. It parses that
 * descriptor with child listeners that fill the same builder. Fetching and parsing run on the
 * calling thread inside start, and every failure is only logged, so the outer parse carries on
 * with whatever fields were set.
 */
package articles;

import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xml.sax.Attributes;
import logging.Logger;

public final class MetaListener implements StartElementListener
{
    public final PageMedia.MediaBuilder holder;

    public MetaListener(final PageMedia.MediaBuilder holder) {
        this.holder = holder;
    }

    @Override
    public final void start(final Attributes attributes) {
        this.holder.media.eventType = PageMedia.EventType.parse(attributes.getValue("type"));
        this.holder.version = attributes.getValue("version");
        this.holder.id = attributes.getValue("id");
        // Example: id a1 and version 3 give basePath a1_3.xml/.
        this.holder.media.basePath = new StringBuilder().append(this.holder.id).append("_").append(this.holder.version).append(".xml/").toString();
        final String string = new StringBuilder("http://download.mediaservice.example/mediaservice/").append(this.holder.id).append("_").append(this.holder.version).append(".xml").toString();
        try {
            final InputStream inputStream = new BufferedInputStream(new URL(string).openStream());
            final RootElement rootElement = new RootElement("root");
            rootElement.getChild("thumbnail").setEndTextElementListener(new ThumbnailListener(this.holder));
            rootElement.getChild("files").getChild("file").setEndTextElementListener(new FileEntryListener(this.holder));
            // The file listener gets the descriptor's full address as its base, so file names
            // resolve relative to it.
            rootElement.getChild("file").setEndTextElementListener(new FileListener(this.holder, string));
            rootElement.getChild("url").setEndTextElementListener(new UrlListener(this.holder));
            rootElement.setEndElementListener(new EndListener(this.holder));
            try {
                Xml.parse(inputStream, Xml.Encoding.UTF_8, rootElement.getContentHandler());
            }
            catch (Exception ex) {
                Logger.error(ex);
            }
            finally {
                try {
                    inputStream.close();
                }
                catch (IOException ex2) {
                    Logger.error(ex2);
                }
            }
        }
        catch (Exception ex3) {
            Logger.error(ex3);
        }
    }
}
