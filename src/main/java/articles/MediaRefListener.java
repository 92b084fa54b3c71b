/*
 * On a media reference element, fills a PageMedia builder in one of two ways. Video and YouTube
 * references carry a refId|url pair inline and complete the media at once; every other reference
 * type names a cached mediaContent XML file that is parsed with a MetaListener to fill the rest.
 */
package articles;

import android.sax.RootElement;
import android.sax.StartElementListener;
import android.text.TextUtils;

import java.io.File;
import java.util.Objects;

import org.xml.sax.Attributes;

public final class MediaRefListener implements StartElementListener {
    public final PageMedia.MediaBuilder mediaBuilder;
    public final File cacheDir;

    public MediaRefListener(PageMedia.MediaBuilder mediaBuilder, File cacheDir) {
        this.mediaBuilder = mediaBuilder;
        this.cacheDir = cacheDir;
    }

    @Override
    public final void start(Attributes attributes) {
        PageMedia.MediaBuilder mediaBuilder = this.mediaBuilder;
        File cacheDir = this.cacheDir;
        Objects.requireNonNull(mediaBuilder);
        // RefType.valueOf throws when refType is missing or names no constant.
        mediaBuilder.refType = PageMedia.RefType.valueOf(attributes.getValue("refType"));
        String refId = attributes.getValue("refId");
        if (mediaBuilder.refType == PageMedia.RefType.VideoUrl || mediaBuilder.refType == PageMedia.RefType.YouTubeId) {
            String[] split = refId.split("\\|");
            // A value without exactly one '|' is ignored and leaves the builder unfinished; for
            // abc|U, refId is abc and url is U.
            if (split.length == 2) {
                mediaBuilder.refId = split[0];
                String str = split[1];
                mediaBuilder.media.url = str;
                mediaBuilder.media.eventType = mediaBuilder.refType == PageMedia.RefType.VideoUrl ? PageMedia.EventType.video : PageMedia.EventType.youtube;
                String youTubeId = PageMedia.youTubeIdOf(str);
                // A plain video URL from which youTubeIdOf extracts an id is switched to youtube,
                // and for youtube media the url field then holds that id instead of the full URL.
                if (mediaBuilder.media.eventType == PageMedia.EventType.video && !TextUtils.isEmpty(youTubeId)) {
                    mediaBuilder.media.eventType = PageMedia.EventType.youtube;
                }
                if (mediaBuilder.media.eventType == PageMedia.EventType.youtube) {
                    mediaBuilder.media.url = youTubeId;
                }
                PageMedia.prepare(mediaBuilder.media);
                mediaBuilder.finish();
                return;
            }
            return;
        }
        mediaBuilder.refId = refId;
        RootElement rootElement = new RootElement("mediaContent");
        rootElement.setStartElementListener(new MetaListener(mediaBuilder));
        // For refId 42 the file read is mediaContent_42.xml in cacheDir.
        String fileName = new StringBuilder().append("mediaContent_").append(mediaBuilder.refId).append(".xml").toString();
        mediaBuilder.parseFile(cacheDir, fileName, rootElement);
    }
}
