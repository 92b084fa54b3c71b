package app.video;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ads2.VideoMeta;

/**
 * Recognises YouTube and Vimeo links and tells the video's id and, for YouTube, a preview image.
 */
public final class VideoUrlParser {

    private static final Pattern YOUTUBE = Pattern.compile(
            "(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/|shorts/)|youtu\\.be/)([A-Za-z0-9_-]{6,})");
    private static final Pattern VIMEO = Pattern.compile("vimeo\\.com/(?:video/)?([0-9]+)");

    private VideoUrlParser() {
    }

    /**
     * A link that is neither YouTube's nor Vimeo's gives a meta with null fields.
     */
    public static VideoMeta parse(String url) {
        if (url != null) {
            Matcher youtube = YOUTUBE.matcher(url);
            if (youtube.find()) {
                String id = youtube.group(1);
                return new VideoMeta(id, "YouTube", "https://img.youtube.com/vi/" + id + "/hqdefault.jpg");
            }
            Matcher vimeo = VIMEO.matcher(url);
            if (vimeo.find()) {
                String id = vimeo.group(1);
                // Vimeo gives no preview image by URL alone.
                return new VideoMeta(id, "Vimeo", null);
            }
        }
        return new VideoMeta(null, null, null);
    }
}
