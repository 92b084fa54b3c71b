/*
 * Rx consumer serving three kinds of target, chosen by mode. Mode 0 reloads a NewspaperView's
 * article list and ignores the emitted value. Mode 1 reads a sign-in response and hands either the
 * token or a null result to an AuthDialogListener. Any other mode builds the translation language
 * catalog from a response and opens the picker's dialog.
 */
package app.click;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.NewspaperView;

import app.auth.SignInProvider;
import languages.LanguageCatalog;
import app.translate.TranslationLanguagePicker;

import io.reactivex.functions.Consumer;

public final class TaskCallback implements Consumer {

    public final int mode;

    public final Object target;

    public TaskCallback(Object target, int mode) {

        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void accept(Object object) {

        switch (mode) {
            case 0:
                final NewspaperView newspaperView = (NewspaperView) target;
                final String pendingArticleId = NewspaperView.pendingArticleId;

                newspaperView.loadArticleList();
                break;

            case 1:
                final SignInProvider.AuthDialogListener authDialogListener = (SignInProvider.AuthDialogListener) target;
                final JsonElement jsonObject = (com.google.gson.JsonElement) object;

                if (jsonObject != null) {
                    final JsonObject asJsonObject = jsonObject.getAsJsonObject();
                    final JsonElement authKey = asJsonObject.get("authKey");
                    // Either spelling of the key marks the user as new; both missing or false
                    // gives false.
                    final boolean userNew = (asJsonObject.has("isUserNew") && asJsonObject.get("isUserNew").getAsBoolean())
                            || (asJsonObject.has("IsUserNew") && asJsonObject.get("IsUserNew").getAsBoolean());
                    // A missing authKey makes get return null, which is handled the same way as
                    // a JSON-null one.
                    if (authKey != null && !authKey.isJsonNull()) {
                        // Example: {"authKey":"k","IsUserNew":true} calls onToken("k", true).
                        authDialogListener.onToken(authKey.getAsString(), userNew);
                        break;
                    }
                }

                // Reached for a null response or a missing or JSON-null authKey; success breaks out before
                // this.
                authDialogListener.onResult(null);
                break;

            default:
                final TranslationLanguagePicker translationLanguagePicker = (TranslationLanguagePicker) target;
                final JsonElement jsonElement = (JsonElement) object;

                // The catalog is stored on the picker class before the dialog opens, so the dialog
                // works from the new one.
                TranslationLanguagePicker.languageCatalog = new LanguageCatalog(
                        jsonElement.getAsJsonObject().getAsJsonObject("translation")
                );

                translationLanguagePicker.showTranslationDialog();
        }
    }
}
