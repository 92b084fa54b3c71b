package parsing;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the "name=value&..." parameters of a command sent by the web pages.
 */
public final class QueryParser {

    private QueryParser() {
    }

    /**
     * The parameters in order, values decoded; a leading "?" or everything up to it is skipped.
     * A name given twice keeps its last value.
     */
    public static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null) {
            return params;
        }
        int start = query.indexOf('?');
        String part = start >= 0 ? query.substring(start + 1) : query;
        for (String pair : part.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = Uri.decode(eq >= 0 ? pair.substring(0, eq) : pair);
            String value = eq >= 0 ? Uri.decode(pair.substring(eq + 1)) : "";
            params.put(name, value);
        }
        return params;
    }
}
