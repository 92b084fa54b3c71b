package app.text;

/**
 * Builds the keys and texts made of two parts: a prefix and what it applies to, joined as they are
 * (for example the package name and ".issue" for a notification channel).
 */
public final class CacheKeys {

    private CacheKeys() {
    }

    public static String join(String prefix, String suffix) {
        return String.valueOf(prefix) + suffix;
    }

    public static String key(String prefix, String name) {
        return String.valueOf(prefix) + name;
    }

    /** The share text followed by the link to the shared content. */
    public static String buildText(String text, String link) {
        return String.valueOf(text) + link;
    }
}
