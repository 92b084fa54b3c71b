/*
 * Reads the translation languages from a JSON client configuration into LanguageOption objects.
 * The constructor takes the array under "translation.languages", or under "languages" when the
 * first is absent. It drops entries that are not objects or have no code. For each kept entry it
 * reads the name and the alias and target lists; the target lists are read by strings, which
 * accepts several key spellings. getLanguages returns what was read, which is an empty list when
 * no array is found.
 */
package app.translate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import json.JsonUtils;
import languages.LanguageCatalog;

/**
 * The client configuration of the service (v1/clientconfig): here, the translation languages,
 * each with the codes of the languages it translates into.
 */
public final class ClientConfig {

    /**
     * Filled only in the constructor; getLanguages hands out this list itself.
     */
    private final List<LanguageCatalog.LanguageOption> languages = new ArrayList<>();

    public ClientConfig(JsonElement json) {
        JsonElement list = JsonUtils.getElement(json, "translation.languages");
        if (list == null) {
            list = JsonUtils.getElement(json, "languages");
        }
        // A missing or non-array value leaves the list empty instead of throwing.
        if (list == null || !list.isJsonArray()) {
            return;
        }
        for (JsonElement item : list.getAsJsonArray()) {
            if (!item.isJsonObject()) {
                continue;
            }
            JsonObject language = item.getAsJsonObject();
            // The code lookup is given null as its fallback, so an entry without any of these keys
            // is skipped.
            String code = JsonUtils.findString(language, null, "code", "Code", "iso", "Iso");
            if (code == null) {
                continue;
            }
            // The name lookup is given the code where the code lookup was given null.
            String name = JsonUtils.findString(language, code, "name", "Name");
            LanguageCatalog.LanguageOption option =
                    new LanguageCatalog.LanguageOption(code, name, strings(language, "aliases", "Aliases"));
            // The aliases go in through the constructor, and the targets are added to the option's
            // targetCodes afterwards.
            for (String target : strings(language, "targets", "Targets")) {
                option.targetCodes.add(target);
            }
            languages.add(option);
        }
    }

    public List<LanguageCatalog.LanguageOption> getLanguages() {
        return languages;
    }

    /**
     * Uses the first key whose value is a JSON array and keeps only its primitive elements as
     * strings. For example, ["de", 5, {}] gives "de" and "5". It returns an empty array, never
     * null, when no key holds an array.
     */
    private static String[] strings(JsonObject json, String... keys) {
        for (String key : keys) {
            JsonElement element = JsonUtils.getElement(json, key);
            if (element != null && element.isJsonArray()) {
                JsonArray array = element.getAsJsonArray();
                List<String> values = new ArrayList<>(array.size());
                for (JsonElement value : array) {
                    if (value.isJsonPrimitive()) {
                        values.add(value.getAsString());
                    }
                }
                return values.toArray(new String[0]);
            }
        }
        return new String[0];
    }
}
