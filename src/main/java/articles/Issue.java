/*
 * Holds an issue's metadata and builds it either from an issue key or from one of two JSON shapes.
 * The key's first four characters become the year field and characters 4 to 11 are parsed as a
 * yyyyMMdd date; fromJson composes such a key from the newspaper cid and publication date.
 * Mastheads are loaded through loadMastheads, which subscribes to the API config so that a
 * MastheadConsumer fills imageUrl and thumbUrl whenever the config arrives. Library data and
 * catalog URLs are looked up through the app container on first use and cached in fields.
 */
package articles;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Publication;

import app.common.UrlBuilder;

import config.ApiConfig;

import app.di4.AppContainer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import json.JsonUtils;

import app.library.LibraryItem;

import logging.Logger;

/**
 * Issue's meta-information class.
 */
public class Issue {
    public String language; // language
    public String catalogUrl;
    public String issueKey;
    public String imageUrl;
    public String thumbUrl;
    public String title;
    public int version;
    public String year;
    public Date date;
    /**
     * Cached library item, filled on first use by getIssueData; read it through that method so the
     * lookup and placeholder logic run.
     */
    @Deprecated
    public LibraryItem issueData;

    public Issue() {
    }

    /**
     * @param issueKey unique issue identifier code
     */
    public Issue(String issueKey, String title) {
        this.issueKey = issueKey;
        this.title = title;

        // Both values come from fixed positions in the key: yearOf needs at least four characters,
        // while dateOf yields null for keys of 11 characters or fewer.
        this.year = Issue.yearOf(issueKey);
        this.date = Issue.dateOf(issueKey);
    }

    @SuppressLint("CheckResult")
    public static Issue fromJson(JsonObject json) {
        // Only a JSON null yields null; the presence of issueVer or version selects the nested
        // newspaper shape, otherwise flat top-level fields are read.
        if (json.isJsonNull()) {
            return null;
        }

        String newspaperName;
        String newspaperCid;
        String publicationDate;
        Issue issue;
        if (json.has("issueVer") || json.has("version")) {
            final JsonObject newspaperJson = JsonUtils.getObject(json, "newspaper");

            newspaperName = JsonUtils.getString(newspaperJson, "name", null);
            publicationDate = JsonUtils.getString(json, "date", null);
            newspaperCid = JsonUtils.getString(newspaperJson, "cid", null);

            if (json.has("issueVer")) {
                JsonUtils.getInt(json, "issueVer", 0);
            } else if (json.has("version")) {
                JsonUtils.getInt(json, "version", 0);
            }

            // The timestamp is reformatted to yyyyMMdd for the key; if parsing fails the error is
            // logged and the raw date string goes into the key unchanged.
            final DateFormat df = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss",
                    Locale.US);

            final DateFormat df2 = new SimpleDateFormat("yyyyMMdd", Locale.US);
            try {
                final Date date = df.parse(publicationDate);
                if (date != null) {
                    publicationDate = df2.format(date);
                }
            } catch (Exception e) {
                Logger.log(e);
            }

            // the key is always built with version 00
            final String issueKey = String.format(Locale.US, "%s%s%s%02d%s", newspaperCid, publicationDate, "000000", 0, "001001");
            // For cid C and date D the key is C + D + "000000" + "00" + "001001", and the
            // constructor then derives year and date from that key.
            issue = new Issue(issueKey, newspaperName);
            // When the slugs.newspaper path is absent this stays null and getCatalogUrl derives a
            // value later.
            issue.catalogUrl = JsonUtils.findString(json, null, "slugs.newspaper");

            loadMastheads(issue, newspaperJson);
        } else {
            // In the flat shape the id becomes the issue key, the title the issue title, and the
            // cid is written into the year field, replacing the value the constructor derived from
            // the key.
            newspaperName = JsonUtils.findString(json, null, "id", "Id");
            publicationDate = JsonUtils.findString(json, null, "title", "Title");
            newspaperCid = JsonUtils.findString(json, null, "cid", "CID");
            issue = new Issue(newspaperName, publicationDate);
            issue.year = newspaperCid;
            issue.language = JsonUtils.findString(json, null, "Language", "language");
            loadMastheads(issue, json);
        }

        return issue;
    }

    public LibraryItem getIssueData() {
        // First the key is looked up in the user repository; if that finds nothing, a placeholder
        // item keyed by issueKey and marked preloaded is cached instead, so this method does not
        // return null.
        if (issueData == null) {
            issueData = AppContainer.current().getUserRepository().getItem(issueKey);
        }
        if (issueData == null) {
            issueData = new LibraryItem();
            issueData.issueId = issueKey;
            issueData.isPreloaded = true;
        }
        return issueData;
    }

    public static String yearOf(String issueKey) {
        if (!TextUtils.isEmpty(issueKey)) {
            return issueKey.substring(0, 4);
        }
        return null;
    }

    public static Date dateOf(String issueKey) {
        // An unparsable date is only logged and also gives null.
        final String dateString = !TextUtils.isEmpty(issueKey)
                && issueKey.length() > 11
                ? issueKey.substring(4, 12)
                : null;
        Date date = null;
        if (!TextUtils.isEmpty(dateString)) {
            try {
                final DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
                date = format.parse(dateString);
            } catch (Throwable e) {
                Logger.log(e);
            }
        }
        return date;
    }

    public static Issue loadMastheads(Issue issue, JsonObject json) {
        final JsonObject masthead = JsonUtils.findObject(json, "Mastheads", "mastheads");
        if (masthead != null) {
            // Takes one emitted ApiConfig and hands it to MastheadConsumer, which writes the image
            // URLs onto the same issue instance that is returned.
            ApiConfig.source().take(1).subscribe(new MastheadConsumer(masthead, issue));
        }
        return issue;
    }

    public String getCatalogUrl() {
        // Starts from the year field, then prefers the matching publication's display id; the
        // result is cached, so later changes to year do not affect it.
        if (catalogUrl == null) {
            catalogUrl = getYear();
            Publication publication = AppContainer.current().getSubscriptionStore().findPublication(null, getYear());
            if (publication != null) {
                catalogUrl = publication.getDisplayId();
            }
        }
        return catalogUrl;
    }

    public String getYear() {
        return year;
    }

    public String imageUrlWithHeight(int height) {
        // Appends height as an extra query parameter after the existing one; for height 200 a
        // masthead URL ending in ?encoding=png becomes ...?encoding=png&height=200.
        return hasImageUrl()
                ? imageUrl + String.format("&height=%s", height)
                : null;
    }

    public Date getDate() {
        return date;
    }

    public String getDateCode() {
        // Reads the key's yyyyMMdd segment, so the key needs at least 12 characters.
        return issueKey.substring(4, 12);
    }

    public String formatDate(String format, Locale locale) {
        // Unlike getFormattedDate, there is no check for a null date or pattern here.
        return new SimpleDateFormat(format, locale)
                .format(date);
    }

    public String getIssueKey() {
        return issueKey;
    }

    public String buildUrl(Service service, int width) {
        return signUrl(service, width);
    }

    public String signUrl(Service service, int width) {
        // Wraps the issue in an IssueImageRequest so UrlBuilder can combine the service's
        // thumbnail base URL with the issue's parameters.
        return new UrlBuilder()
                .buildUrlFromProvider(new IssueImageRequest(this, service, width));
    }

    public String getTitle() {
        return title;
    }

    /** The issue date in the given pattern and locale (the default locale when none), or null without a date. */
    public String getFormattedDate(String pattern, java.util.Locale locale) {
        if (date == null || pattern == null) {
            return null;
        }
        return new java.text.SimpleDateFormat(pattern, locale != null ? locale : java.util.Locale.getDefault()).format(date);
    }

    public int getVersion() {
        return version;
    }

    public String getThumbUrlWithHeight(int height) {
        return hasThumbUrl()
                ? thumbUrl + String.format("&height=%s", height)
                : null;
    }

    public boolean hasImageUrl() {
        return imageUrl != null;
    }

    public boolean hasThumbUrl() {
        return thumbUrl != null;
    }

    /** The library item the issue's content comes from (see getIssueData). */
    public LibraryItem getContentSource() {
        return getIssueData();
    }

    /** The newspaper's id (cid): the first part of the issue key. */
    public String getNewspaperId() {
        // year may hold the cid written by the flat JSON shape; only when it is null are the key's
        // first four characters used.
        return year != null ? year : yearOf(issueKey);
    }

    /** The issue's date; read from the issue key when not set. */
    public Date getIssueDate() {
        return date != null ? date : dateOf(issueKey);
    }

    /** The issue's id, the key its library item is stored under. */
    public String getIssueId() {
        return issueKey;
    }

    /** The issue's files on the device (those of its library item). */
    public IssueStorage getStorage() {
        return new IssueStorage(getIssueData());
    }

    /** The issue's id: its key. */
    public String getId() {
        return issueKey;
    }

    /** The version of the issue's text layout (the smart flow). */
    public int getSmartVersion() {
        return version;
    }
}
