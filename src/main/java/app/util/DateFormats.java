package app.util;

import app.xml.XmlNode;

/**
 * Shared formats and lenient parsing of values read from server XML.
 */
public final class DateFormats {

    private DateFormats() {
    }

    /**
     * The attribute's value, or defaultValue when the element lacks it.
     */
    public static String optGetValue(XmlNode element, String attributeName, String defaultValue) {
        String value = element == null ? null : element.getAttribute(attributeName);
        return value != null ? value : defaultValue;
    }

    /**
     * Null, blank or non-numeric text gives defaultValue.
     */
    public static int parseIntOrDefault(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
