package articles;

/**
 * A video of an article shown in the header place of an image: its thumbnail stands for it.
 */
public final class VideoHeader extends ArticleImage {
    public final ImageInfo video;

    public VideoHeader(ImageInfo video) {
        this.video = video;
        this.url = video.thumbnailUrl != null ? video.thumbnailUrl : video.url;
        this.rect = new PageRect(0, 0, video.width, video.height);
    }
}
