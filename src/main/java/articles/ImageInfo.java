/*
 * Reads an image's size and URLs from a JSON object, asking JsonUtils for each value under an
 * upper-case and a lower-case key spelling, with -1 passed as the fallback for sizes and null for
 * strings.
 */
package articles;

import com.google.gson.JsonObject;

import json.JsonUtils;

public final class ImageInfo
{
    public final int width;
    public final int height;
    public final String url;
    public final String thumbnailUrl;

    public ImageInfo(final JsonObject jsonObject) {
        this.width = JsonUtils.findInt(jsonObject, -1, new String[] { "Width", "width" });
        this.height = JsonUtils.findInt(jsonObject, -1, new String[] { "Height", "height" });
        JsonUtils.findString(jsonObject, null, new String[] { "Title", "caption" });
        this.url = JsonUtils.findString(jsonObject, null, new String[] { "Url", "url" });
        this.thumbnailUrl = JsonUtils.findString(jsonObject, null, new String[] { "ThumbnailUrl", "thumbnail" });
    }
}
