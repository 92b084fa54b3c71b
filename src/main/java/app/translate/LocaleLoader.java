package app.translate;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;

/**
 * Reads the user's preferred languages from the user settings (user/settings).
 */
public final class LocaleLoader {

    /**
     * The language codes listed under "languages" (or "Languages"); null when the settings list
     * none.
     */
    public HashSet<String> loadLocales(JSONObject settings) {
        if (settings == null) {
            return null;
        }
        JSONArray list = settings.optJSONArray("languages");
        if (list == null) {
            list = settings.optJSONArray("Languages");
        }
        if (list == null) {
            return null;
        }
        HashSet<String> codes = new HashSet<>();
        for (int i = 0; i < list.length(); i++) {
            String code = list.optString(i, null);
            if (code != null && !code.isEmpty()) {
                codes.add(code);
            }
        }
        return codes;
    }
}
