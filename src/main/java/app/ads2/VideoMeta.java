package app.ads2;

/**
 * What a video link refers to: the video's id on its host, the host's meta type (YouTube,
 * Vimeo) and the URL of a preview image. Fields are null for links no host matches.
 */
public final class VideoMeta {
    public final String videoId;
    public final String metaType;
    public final String previewUrl;

    public VideoMeta(String videoId, String metaType, String previewUrl) {
        this.videoId = videoId;
        this.metaType = metaType;
        this.previewUrl = previewUrl;
    }
}
