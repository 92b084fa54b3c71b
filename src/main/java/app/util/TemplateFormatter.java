package app.util;

import java.util.Map;

/**
 * Fills a text template: every occurrence of each key (like "{price}") is replaced by its value.
 */
public final class TemplateFormatter {

    private TemplateFormatter() {
    }

    public static String format(String template, Map<String, String> values) {
        if (template == null) {
            return null;
        }
        String result = template;
        for (Map.Entry<String, String> entry : values.entrySet()) {
            String value = entry.getValue();
            result = result.replace(entry.getKey(), value != null ? value : "");
        }
        return result;
    }
}
