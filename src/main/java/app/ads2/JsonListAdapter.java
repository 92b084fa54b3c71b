/*
 * accept sends an event to a listener whose type depends on kind, fromJson wraps any payload in a
 * JsonConfig, and optStringList reads an optional JSON array into a string list.
 */
package app.ads2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonListAdapter implements ResultSink, JsonFactory, EventCallback {
    
    public final int kind;
    
    public JsonListAdapter(int kind) {
        super();
        this.kind = kind;
    }
    
    @Override
    public final Object fromJson(final JSONObject payload) {
        JsonConfig parsed = new JsonConfig(payload);
        return parsed;
    }
    
    public static final List optStringList(final JSONObject obj, final String key) throws JSONException {
        // When the key is missing or holds no array, the result is null rather than an empty list;
        // an empty array gives an empty unmodifiable list.
        final JSONArray array = obj.optJSONArray(key);
        List strings = null;
        if (array != null) {
            ArrayList newList = new ArrayList(array.length());
            for (int i = 0; i < array.length(); i++) {
                newList.add(array.getString(i));
            }
            strings = Collections.unmodifiableList(newList);
        }
        return strings;
    }
    

    @Override
    public final void accept(Object obj) {
        // Kind 2 expects an EventHandler, and every other kind expects an AdEventListener; an obj
        // of the wrong type throws ClassCastException.
        switch ((this.kind)) {
            default:
            {
                adclient.AdEventListener listener = (adclient.AdEventListener)obj;
                listener.onAdEvent();
                return;
            }
            case 2: {
                EventHandler handler = (EventHandler)obj;
                handler.handle();
                return;
            }
        }
    }
}
