package app.ads;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A full-text search request: the query text, the kind of content searched ("Articles") and the
 * advanced-search options (author, languages, countries, start/stop dates, date period,
 * hideSimilar) kept as a JSON object, the form the advanced-search dialog exchanges.
 */
public class AdvSearchParams {

    public final String text;
    public final String type;
    public final JSONObject data;

    public AdvSearchParams(String text) {
        this(text, null);
    }

    public AdvSearchParams(String text, String type) {
        this.text = text == null ? "" : text;
        this.type = type;
        this.data = new JSONObject();
    }

    public String getQuery() {
        return text;
    }

    /**
     * Empty when the option is not set; a JSON null comes back as the text "null".
     */
    public String getDataParameter(String name) {
        return data.optString(name, "");
    }

    /**
     * The options with the query under "text", as a JSON object literal.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                json.put(key, data.opt(key));
            }
            json.put("text", text);
            if (type != null) {
                json.put("type", type);
            }
        } catch (JSONException e) {
            return data.toString();
        }
        return json.toString();
    }
}
