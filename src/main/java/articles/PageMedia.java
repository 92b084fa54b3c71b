package articles;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.sax.RootElement;
import android.text.TextUtils;
import android.util.Xml;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import json.JsonUtils;
import logging.Logger;
import streams.StreamUtils;

/**
 * A media element placed on a newspaper page: a video, a YouTube clip, an audio track, a gallery
 * or a web view, with the page rectangle it covers. Subclasses that play the media in place
 * override the video hooks.
 */
public class PageMedia {

    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtube(?:-nocookie)?\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/|shorts/)|youtu\\.be/)([A-Za-z0-9_-]{11})");

    public int pageNumber;
    public PageRect rect;
    public EventType eventType = EventType.unknown;
    public String url;
    public String videoUrl;
    public String webViewUrl;
    public String thumbnail;
    public String xmlPrefix;
    public String labelText;
    public String sourceUrl;
    public String fileUrl;
    public String basePath;
    public String text;
    public List<String> galleryLinks;

    public PageMedia() {
    }

    /**
     * Reads the JSON form that the page cache stores for a media element.
     */
    public PageMedia(JsonObject json) {
        pageNumber = JsonUtils.getInt(json, "page_number", 0);
        String layoutRect = JsonUtils.getString(json, "layout_rect", null);
        rect = layoutRect != null ? PageRect.parse(layoutRect) : null;
        xmlPrefix = JsonUtils.getString(json, "xml_prefix", null);
        thumbnail = JsonUtils.getString(json, "thumbnail", null);
        videoUrl = JsonUtils.getString(json, "video_url", null);
        webViewUrl = JsonUtils.getString(json, "web_view_url", null);
        int type = JsonUtils.getInt(json, "media_type", EventType.unknown.ordinal());
        EventType[] types = EventType.values();
        eventType = type >= 0 && type < types.length ? types[type] : EventType.unknown;
        JsonArray links = JsonUtils.getArray(json, "gallery_links");
        if (links != null) {
            galleryLinks = new ArrayList<>(links.size());
            for (JsonElement link : links) {
                galleryLinks.add(link.getAsString());
            }
        }
    }

    /**
     * Adds the property only when it has a value, so absent fields stay absent in the JSON.
     */
    public final void addOptionalProperty(JsonObject json, String key, String value) {
        if (value != null) {
            json.addProperty(key, value);
        }
    }

    /**
     * Playable media is put on the page as a player element rather than as a plain marker.
     */
    public final boolean needsWrap() {
        return eventType == EventType.video || eventType == EventType.youtube || eventType == EventType.audio;
    }

    /**
     * Draws the media marker over the region: a shaded box with a play sign for playable media.
     */
    public void draw(Canvas canvas, float scale, RectF region) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(64, 0, 0, 0));
        canvas.drawRect(region, paint);
        if (!needsWrap()) {
            return;
        }
        float size = Math.min(region.width(), region.height()) / 4f;
        float cx = region.centerX();
        float cy = region.centerY();
        Path play = new Path();
        play.moveTo(cx - size / 2f, cy - size / 2f);
        play.lineTo(cx + size / 2f, cy);
        play.lineTo(cx - size / 2f, cy + size / 2f);
        play.close();
        paint.setColor(Color.WHITE);
        canvas.drawPath(play, paint);
    }

    /**
     * Lays out or draws the media at the scaled page rectangle; a plain element only draws its
     * marker.
     */
    public void drawVideo(Canvas canvas, float scale, RectF rect) {
        draw(canvas, scale, rect);
    }

    public void detachVideo(ViewGroup parent) {
    }

    /**
     * Returns true when a finished player was taken off the page.
     */
    public boolean tryStopVideo(ViewGroup parent) {
        return false;
    }

    public void resetVideoLayout() {
    }

    /**
     * The YouTube video id in the URL, or null when the URL is not a YouTube link.
     */
    public static String youTubeIdOf(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = YOUTUBE_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * Fills the player URL and the thumbnail from the media URL; for YouTube media the URL holds
     * the video id.
     */
    public static void prepare(PageMedia media) {
        if (media.eventType == EventType.youtube && !TextUtils.isEmpty(media.url)) {
            media.videoUrl = "https://www.youtube.com/watch?v=" + media.url;
            if (media.thumbnail == null) {
                media.thumbnail = "https://img.youtube.com/vi/" + media.url + "/0.jpg";
            }
        } else if (media.videoUrl == null) {
            media.videoUrl = media.url;
        }
    }

    /**
     * The kind of media. The page cache stores it by ordinal, so new kinds go at the end.
     */
    public enum EventType {
        video,
        youtube,
        audio,
        gallery,
        webview,
        unknown;

        /**
         * Case-insensitive; an unknown or missing name gives unknown.
         */
        public static EventType parse(String name) {
            if (name != null) {
                String key = name.trim().toLowerCase(Locale.US);
                for (EventType type : values()) {
                    if (type.name().equals(key)) {
                        return type;
                    }
                }
            }
            return unknown;
        }
    }

    /**
     * How a media reference names its content: inline as "id|url", or by an id whose descriptor
     * is cached as mediaContent_&lt;id&gt;.xml.
     */
    public enum RefType {
        VideoUrl,
        YouTubeId,
        MediaId
    }

    /**
     * Collects the media elements of a page while its layout is parsed: the SAX listeners fill
     * media, and finish files it.
     */
    public static final class MediaBuilder {
        public final List<PageMedia> items = new ArrayList<>();
        public int pageNumber;
        public PageMedia media;
        public RefType refType;
        public String refId;
        public String id;
        public String version;

        public MediaBuilder(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        public void finish() {
            if (media != null) {
                media.pageNumber = pageNumber;
                items.add(media);
            }
        }

        /**
         * Parses a cached descriptor with the given root; a missing file is skipped and parse
         * errors are logged.
         */
        public void parseFile(File dir, String fileName, RootElement root) {
            File file = new File(dir, fileName);
            if (!file.exists()) {
                return;
            }
            InputStream in = null;
            try {
                in = new BufferedInputStream(new FileInputStream(file));
                Xml.parse(in, Xml.Encoding.UTF_8, root.getContentHandler());
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                StreamUtils.closeQuietly(in);
            }
        }
    }

    /** The page rectangle the media covers. */
    public PageRect getBounds() {
        return rect;
    }
}
