/*
 * Rx consumer with two shared instances. logErrors, mode 0, logs an emitted Throwable. loadLocales
 * rebuilds the static TranslationLanguagePicker.preferredLanguages from the DefaultLocales array
 * of a JSON object.
 */
package app.click;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.translate.TranslationLanguagePicker;

import io.reactivex.functions.Consumer;

import java.util.HashSet;

import logging.Logger;

public final class LocaleLoader implements Consumer {

    public static final LocaleLoader logErrors;

    public static final LocaleLoader loadLocales;

    public final int mode;

    static {
        logErrors = new LocaleLoader(0);
        loadLocales = new LocaleLoader(1);
    }

    public LocaleLoader(int mode) {

        this.mode = mode;
    }

    @Override
    public final void accept(Object object) {

        final JsonElement jsonElement;
        final JsonObject asJsonObject;
        int i = 0;
        JsonArray asJsonArray;

        switch (mode) {
            case 0:
                Logger.error((Throwable) object);
                return;

            default:
                jsonElement = (JsonElement) object;
                // A new set is assigned before parsing, so earlier languages are gone even if
                // reading the object then throws.
                TranslationLanguagePicker.preferredLanguages = new HashSet<>();
                asJsonObject = jsonElement.getAsJsonObject();

                if (asJsonObject.has("DefaultLocales")) {
                    asJsonArray = asJsonObject.getAsJsonArray("DefaultLocales");

                    while (i < asJsonArray.size()) {
                        // Only the part before the first hyphen is kept, so "en-US" and "en-GB"
                        // both add "en" and the set holds it once; an empty array leaves the set
                        // empty.
                        TranslationLanguagePicker.preferredLanguages.add(asJsonArray.get(i).getAsString().split("-")[0]);
                        ++i;
                    }
                }
                else {
                    // Without the key, English alone is used.
                    TranslationLanguagePicker.preferredLanguages.add("en");
                }
                return;
        }
    }
}
