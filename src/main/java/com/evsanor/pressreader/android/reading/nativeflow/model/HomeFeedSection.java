package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.content.res.Configuration;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import articles.InterestTag;
import json.JsonUtils;

/**
 * A section of the home feed that articles are grouped under. Type 7 is an interest section, whose
 * id is "interest_" followed by the interest's numeric id.
 */
public class HomeFeedSection implements Parcelable {

    public static final int TYPE_INTEREST = 7;

    public String id;
    public String name;
    public String title;
    /** The line the section's header shows under its title; null when there is none. */
    public String subtitle;
    public String locale;
    public int type;
    /** The block types to lay the section's first page out with, by screen orientation. */
    public final Map<Integer, List<Integer>> sectionsByOrientation = new HashMap<>();

    /** A section known only by its name (a page's section, or the default section). */
    public HomeFeedSection(String name) {
        this.id = name;
        this.name = name;
        this.title = name;
    }

    public HomeFeedSection(InterestTag interest) {
        this.id = "interest_" + interest.id;
        this.name = interest.title;
        this.title = interest.title;
        this.type = TYPE_INTEREST;
    }

    /** Reads the "section" object of a feed item. */
    public HomeFeedSection(JsonObject json) {
        this.id = JsonUtils.findString(json, null, "id", "Id");
        this.name = JsonUtils.findString(json, null, "name", "Name");
        this.title = JsonUtils.findString(json, this.name, "title", "Title");
        this.subtitle = JsonUtils.findString(json, null, "subtitle", "Subtitle");
        this.locale = JsonUtils.findString(json, null, "locale", "Locale");
        this.type = JsonUtils.findInt(json, 0, "type", "Type");
        JsonObject layouts = JsonUtils.findObject(json, "layouts", "Layouts");
        if (layouts != null) {
            readTypes(layouts, "portrait", Configuration.ORIENTATION_PORTRAIT);
            readTypes(layouts, "landscape", Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    protected HomeFeedSection(Parcel in) {
        id = in.readString();
        name = in.readString();
        title = in.readString();
        locale = in.readString();
        type = in.readInt();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            int orientation = in.readInt();
            ArrayList<Integer> types = new ArrayList<>();
            int size = in.readInt();
            for (int j = 0; j < size; j++) {
                types.add(in.readInt());
            }
            sectionsByOrientation.put(orientation, types);
        }
        subtitle = in.readString();
    }

    private void readTypes(JsonObject layouts, String key, int orientation) {
        JsonElement element = layouts.get(key);
        if (element != null && element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            ArrayList<Integer> types = new ArrayList<>(array.size());
            for (JsonElement type : array) {
                types.add(type.getAsInt());
            }
            sectionsByOrientation.put(orientation, types);
        }
    }

    /** A section gets a header in the feed when it has a title to show. */
    public boolean hasHeader() {
        return !TextUtils.isEmpty(title);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HomeFeedSection)) {
            return false;
        }
        HomeFeedSection other = (HomeFeedSection) o;
        return type == other.type && TextUtils.equals(id, other.id) && TextUtils.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return 31 * result + type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(locale);
        dest.writeInt(type);
        dest.writeInt(sectionsByOrientation.size());
        for (Map.Entry<Integer, List<Integer>> entry : sectionsByOrientation.entrySet()) {
            dest.writeInt(entry.getKey());
            dest.writeInt(entry.getValue().size());
            for (Integer type : entry.getValue()) {
                dest.writeInt(type);
            }
        }
        dest.writeString(subtitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeFeedSection> CREATOR = new Creator<HomeFeedSection>() {
        @Override
        public HomeFeedSection createFromParcel(Parcel in) {
            return new HomeFeedSection(in);
        }

        @Override
        public HomeFeedSection[] newArray(int size) {
            return new HomeFeedSection[size];
        }
    };
}
