/*
 * Built by showTranslationDialog with the same list that labels the dialog items, so the tapped
 * index maps directly to an entry of languages. currentLanguage is the source language the dialog
 * was built for.
 */
package app.translate;

import android.content.DialogInterface;

import app.di4.AppContainer;

import languages.LanguageCatalog;

import java.util.List;

// Handles a tap on a language: reports the translation, remembers the pick
// as last used unless it is the picker's default, and notifies the listener.
public final class TranslationLanguageClickListener implements DialogInterface.OnClickListener {
    public final TranslationLanguagePicker picker;
    public final List languages;
    public final LanguageCatalog.LanguageOption currentLanguage;

    public TranslationLanguageClickListener(TranslationLanguagePicker picker, List languages, LanguageCatalog.LanguageOption currentLanguage) {
        this.picker = picker;
        this.languages = languages;
        this.currentLanguage = currentLanguage;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final TranslationLanguagePicker tlp = picker;
        final List lst = languages;
        final LanguageCatalog.LanguageOption orig = currentLanguage;
        // The dialog closes before the choice is handled, and this also triggers the picker's
        // dismiss listener.
        dialog.dismiss();
        LanguageCatalog.LanguageOption sel = (LanguageCatalog.LanguageOption) lst.get(which);
        // Reports the pair of source code and chosen target code.
        AppContainer.current().crashReporter.trackTranslation(orig.code, sel.code);
        String newLang = sel.code;
        // The comparison ignores case. With default "en", picking "EN" is not stored but "fr" is.
        // With no default, the code is compared with "", so any non-empty code is stored.
        if (!newLang.equalsIgnoreCase(tlp.defaultLanguage != null ? tlp.defaultLanguage.code : "")) {
            AppContainer.current().getAppState().preferences.edit().putString("last_used_translation_lang", newLang).apply();
        }
        TranslationLanguagePicker.LanguageSelectedListener listener = tlp.listener;
        if (listener != null) {
            listener.onLanguageSelected(sel);
        }
    }
}
