package localization;

import java.util.Locale;

/**
 * Language codes as the services expect them.
 */
public final class Language {

    private Language() {
    }

    /**
     * The ISO 639-1 code of a language, with the old codes Java still reports replaced by the
     * current ones (iw to he, in to id, ji to yi).
     */
    public static String code(String language) {
        if (language == null) {
            return "";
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
}
