package app.catalog;

import java.util.Locale;

/**
 * A language the catalog's newspapers are published in: its ISO code and its display value.
 */
public class Language {
    public String isoCode;
    public String value;

    public Language() {
    }

    public Language(String isoCode, String value) {
        this.isoCode = isoCode;
        this.value = value;
    }

    /**
     * The current ISO 639 code for a language code: Java still reports the withdrawn codes for
     * Hebrew, Indonesian and Yiddish ("iw", "in", "ji"). Null stays null.
     */
    public static String normalizeLanguage(String language) {
        if (language == null) {
            return null;
        }
        String code = language.toLowerCase(Locale.US);
        switch (code) {
            case "iw":
                return "he";
            case "in":
                return "id";
            case "ji":
                return "yi";
            default:
                return code;
        }
    }

    @Override
    public String toString() {
        return value;
    }
}
