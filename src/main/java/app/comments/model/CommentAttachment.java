package app.comments.model;

import android.net.Uri;

import com.google.gson.JsonObject;

import json.JsonUtils;

/**
 * An image attached to a comment: the server's file id and the image URL with its size. An image
 * uploaded from the device also keeps its local URI.
 */
public class CommentAttachment {

    /**
     * Largest width or height, in pixels, asked for a preview thumbnail.
     */
    public static final int MAX_SIZE = 300;

    public String id;
    public String fileId;
    public String url;
    public int width;
    public int height;
    public Uri localUri;

    public CommentAttachment(JsonObject json) {
        id = JsonUtils.findString(json, null, "Id", "id");
        fileId = JsonUtils.findString(json, id, "FileId", "fileId");
        url = JsonUtils.findString(json, null, "Url", "url", "ImageUrl", "imageUrl");
        width = JsonUtils.findInt(json, 0, "Width", "width");
        height = JsonUtils.findInt(json, 0, "Height", "height");
    }

    public CommentAttachment(JsonObject json, Uri localUri) {
        this(json);
        this.localUri = localUri;
    }
}
