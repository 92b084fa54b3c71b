package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import json.JsonUtils;

/**
 * A bookmark collection of the user or of the service. Type 1 is a built-in collection (all, read
 * later), type 2 a collection the user made; offlineId is the local id of a collection not yet
 * created on the server (-1 when it has a server id).
 */
public class Collection implements Parcelable {

    public String id;
    public Long offlineId = -1L;
    public String name;
    public String title;
    public String slug;
    public int type;
    public int rank;
    public boolean isPublic;
    public boolean isPaid;
    public boolean isFavorites;
    /** Ids of the articles held by the collection. */
    public List<String> items = new ArrayList<>();

    public Collection() {
    }

    /** Reads one collection of the server's (or the local cache's) JSON list. */
    public Collection(JsonObject json) {
        id = JsonUtils.getString(json, "id", null);
        offlineId = json.has("offline_id") ? JsonUtils.getLong(json, "offline_id") : -1L;
        name = JsonUtils.getString(json, "name", "");
        title = JsonUtils.getString(json, "title", name);
        slug = JsonUtils.getString(json, "slug", null);
        type = JsonUtils.getInt(json, "type", 0);
        rank = JsonUtils.getInt(json, "rank", 0);
        isPublic = JsonUtils.getBoolean(json, "isPublic");
        isPaid = JsonUtils.getBoolean(json, "isPaid");
    }

    /** The built-in collection of all bookmarks. */
    public static Collection ALL() {
        Collection all = new Collection();
        all.id = "all";
        all.name = "All";
        all.type = 1;
        return all;
    }

    /** The server ids of the given collections (collections without one are left out). */
    public static Set<String> toIds(Set<Collection> collections) {
        HashSet<String> ids = new HashSet<>();
        if (collections != null) {
            for (Collection collection : collections) {
                if (collection.id != null) {
                    ids.add(collection.id);
                }
            }
        }
        return ids;
    }

    /** A collection offered by the service's store (sold or curated), not made by the user. */
    public boolean isStoreCollection() {
        return type == 3;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Collection)) {
            return false;
        }
        Collection other = (Collection) o;
        if (id != null || other.id != null) {
            return id != null && id.equals(other.id);
        }
        return offlineId != null && offlineId.equals(other.offlineId);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : (offlineId != null ? offlineId.hashCode() : 0);
    }

    /** Screens get a collection in their arguments. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(offlineId != null ? offlineId : -1L);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(slug);
        dest.writeInt(type);
        dest.writeInt(rank);
        dest.writeInt(isPublic ? 1 : 0);
        dest.writeInt(isPaid ? 1 : 0);
        dest.writeInt(isFavorites ? 1 : 0);
        dest.writeStringList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Collection> CREATOR = new Parcelable.Creator<Collection>() {
        @Override
        public Collection createFromParcel(Parcel source) {
            Collection collection = new Collection();
            collection.id = source.readString();
            collection.offlineId = source.readLong();
            collection.name = source.readString();
            collection.title = source.readString();
            collection.slug = source.readString();
            collection.type = source.readInt();
            collection.rank = source.readInt();
            collection.isPublic = source.readInt() == 1;
            collection.isPaid = source.readInt() == 1;
            collection.isFavorites = source.readInt() == 1;
            collection.items = source.createStringArrayList();
            return collection;
        }

        @Override
        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };
}
