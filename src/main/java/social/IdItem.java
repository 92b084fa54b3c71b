package social;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import json.JsonUtils;

/**
 * A collection something was saved to: its id, its name (filled in from the list of the reader's
 * collections) and when the item was saved there.
 */
public class IdItem {
    public String id;
    public String name;
    public Date date;

    public IdItem(JsonObject json) {
        id = JsonUtils.findString(json, null, "id", "Id", "collectionId");
        name = JsonUtils.findString(json, null, "name", "Name");
        date = parseDate(JsonUtils.findString(json, null, "date", "Date", "savedDate"));
    }

    /**
     * When the item was saved; now when the server did not say.
     */
    public Date getDate() {
        return date != null ? date : new Date();
    }

    /**
     * The names of the collections, comma separated; collections without a name are left out.
     */
    public static String joinNames(Collection<? extends IdItem> items) {
        List<String> names = new ArrayList<>();
        if (items != null) {
            for (IdItem item : items) {
                if (!TextUtils.isEmpty(item.name)) {
                    names.add(item.name);
                }
            }
        }
        return TextUtils.join(", ", names);
    }

    private static Date parseDate(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
