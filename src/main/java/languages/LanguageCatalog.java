package languages;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The languages articles can be translated between, as the client configuration lists them: each
 * language with the languages it can be translated into.
 */
public final class LanguageCatalog {

    /**
     * One language: its code, display name, other codes it is known by, and the languages it
     * translates into.
     */
    public static class LanguageOption {
        public final String code;
        public final String name;
        public final String[] aliases;
        /**
         * Codes of the languages this one translates into, as listed in the configuration.
         */
        public final List<String> targetCodes = new ArrayList<>();
        public final LinkedList<LanguageOption> targetLanguages = new LinkedList<>();

        public LanguageOption(String code, String name, String[] aliases) {
            this.code = code;
            this.name = name;
            this.aliases = aliases != null ? aliases : new String[0];
        }

        /**
         * Whether the code (or region, like "en-gb") names this language.
         */
        public boolean matches(String other) {
            if (other == null) {
                return false;
            }
            String wanted = other.toLowerCase(Locale.US);
            if (wanted.equals(code.toLowerCase(Locale.US))) {
                return true;
            }
            for (String alias : aliases) {
                if (wanted.equals(alias.toLowerCase(Locale.US))) {
                    return true;
                }
            }
            int dash = wanted.indexOf('-');
            return dash > 0 && matches(wanted.substring(0, dash));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof LanguageOption && ((LanguageOption) o).code.equalsIgnoreCase(code);
        }

        @Override
        public int hashCode() {
            return code.toLowerCase(Locale.US).hashCode();
        }

        @Override
        public String toString() {
            return name;
        }

        /** A language without other codes. */
        public LanguageOption(String code, String name) {
            this(code, name, null);
        }
    }

    /**
     * A choice of several languages offered together: its targets are the given languages.
     */
    public static final class ListedExpansion extends LanguageOption {
        public ListedExpansion(Set<LanguageOption> options) {
            super("", "", null);
            targetLanguages.addAll(options);
        }
    }

    public final List<LanguageOption> entries;

    private final Map<String, LanguageOption> byCode = new LinkedHashMap<>();

    /**
     * Links each language's target codes to the languages of the catalog; unknown codes are
     * left out.
     */
    public LanguageCatalog(List<LanguageOption> languages) {
        entries = languages != null ? Collections.unmodifiableList(new ArrayList<>(languages)) : Collections.emptyList();
        for (LanguageOption option : entries) {
            byCode.put(option.code.toLowerCase(Locale.US), option);
        }
        for (LanguageOption option : entries) {
            option.targetLanguages.clear();
            for (String target : option.targetCodes) {
                LanguageOption found = find(target);
                if (found != null && found != option) {
                    option.targetLanguages.add(found);
                }
            }
        }
    }

    /**
     * The languages of the client configuration's "translation" part (its "languages" list).
     */
    public LanguageCatalog(JsonObject translation) {
        this(new app.translate.ClientConfig(translation).getLanguages());
    }

    /**
     * The language named by the code or one of its aliases, or null.
     */
    public LanguageOption find(String code) {
        if (code == null) {
            return null;
        }
        LanguageOption option = byCode.get(code.toLowerCase(Locale.US));
        if (option != null) {
            return option;
        }
        for (LanguageOption candidate : entries) {
            if (candidate.matches(code)) {
                return candidate;
            }
        }
        return null;
    }
}
