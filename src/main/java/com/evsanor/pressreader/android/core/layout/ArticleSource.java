/*
 * Holds the author of an article: name, profile id, icon URL and creation date, with Gson field
 * names for serialization. fromJson builds one from a JSON object's "author" child and the
 * object's own "date". The getters and format methods read those fields back.
 */
package com.evsanor.pressreader.android.core.layout;

import android.text.format.DateFormat;

import articles.ArticleImage;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import dates.DateParser;

import app.di4.AppContainer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import json.JsonUtils;

import logging.Logger;

public class ArticleSource {
    @SerializedName("ChannelId")
    @Expose
    private String channelId;

    @SerializedName("CreatorName")
    @Expose
    private String creatorName;

    @SerializedName("IconUrl")
    @Expose
    private String iconUrl;

    @SerializedName("Created")
    @Expose
    private Date created;

    /**
     * The source named by the "author" of the object, as fromJson reads it.
     */
    public static ArticleSource parseAuthor(JsonObject obj) {
        return fromJson(obj);
    }

    public static ArticleSource fromJson(JsonObject obj) {
        // Returns null when there is no "author" object; name, profile id and image id default to
        // null when absent.
        JsonObject article = JsonUtils.getObject(obj, "author");
        ArticleSource result = null;

        if (null != article) {
            String name = null;
            String channelId = null;
            String iconUrl = null;
            name = JsonUtils.getString(article, "name", null);
            channelId = JsonUtils.getString(article, "profileId", null);
            iconUrl = JsonUtils.getString(article, "imageId", null);

            result = new ArticleSource();
            result.channelId = channelId;
            result.creatorName = name;
            // The icon URL is built from the image id and ArticleImage.serviceUrl(), not read from
            // the JSON as a URL.
            result.iconUrl = ArticleImage.withRegionKey(ArticleImage.serviceUrl(), iconUrl);
            // The date comes from the outer object, not from "author"; if it is missing or
            // DateParser throws, the error is logged and created stays null.
            String dateString = JsonUtils.getString(obj, "date", null);
            if (null != dateString) {
                try {
                    result.created = DateParser.parse(dateString);
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        }

        return result;
    }

    public final String getMediumDate() {

        // Needs created to be set; the medium date style follows the app context's locale
        // settings.
        java.text.DateFormat dateFormat = DateFormat.getMediumDateFormat(AppContainer.current().appContext);
        return dateFormat.format(created);
    }

    public final String getChannelId() {
        return channelId;
    }

    public final Date getCreated() {
        return created;
    }

    public final String formatCreated(String format, Locale locale) {
        // A new SimpleDateFormat is built on each call, so format can be any SimpleDateFormat
        // pattern, for example "d MMM yyyy" with Locale.US; created must be set.
        return new SimpleDateFormat(format, locale).format(created);
    }

    public final String getCreatorName() {
        return creatorName;
    }

    public final String getIconUrl() {
        return iconUrl;
    }
}
