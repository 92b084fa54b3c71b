/*
 * Contract for reading the translated language's ISO code and selecting a language option.
 */
package app.articles2;

import languages.LanguageCatalog;

import org.jetbrains.annotations.NotNull;

public interface TranslationInfo {

    String getTranslatedLanguageIso();

    void selectItem(@NotNull LanguageCatalog.LanguageOption option);
}
