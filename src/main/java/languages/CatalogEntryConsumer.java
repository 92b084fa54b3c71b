package languages;

import java.util.function.Consumer;

/**
 * Links a language of the catalog to the catalog's languages it translates into, so its target
 * list matches the catalog it is shown from.
 */
public final class CatalogEntryConsumer implements Consumer<LanguageCatalog.LanguageOption> {
    public final LanguageCatalog catalog;

    public CatalogEntryConsumer(LanguageCatalog catalog) {
        this.catalog = catalog;
    }

    @Override
    public void accept(LanguageCatalog.LanguageOption option) {
        option.targetLanguages.clear();
        for (String code : option.targetCodes) {
            LanguageCatalog.LanguageOption target = catalog.find(code);
            if (target != null && target != option) {
                option.targetLanguages.add(target);
            }
        }
    }
}
