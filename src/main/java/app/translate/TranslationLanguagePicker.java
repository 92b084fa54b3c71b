/*
 * Two flows share the class. showTranslationDialog loads the language catalog if needed and calls
 * itself again when it arrives. It then finds the source language from the content source, the
 * article or the user's preferred languages, and lists that language's targets with the default
 * and last-used entries first. show() builds a multi-choice list of collections from JSON and
 * saves the content into the ticked ones. Every subscription goes into disposables, which the
 * translation dialog's dismiss listener disposes.
 */
package app.translate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import app.collections3.CollectionRepository;
import saving.SavePageSetAction;
import json.JsonUtils;
import timber.log.Timber;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.ads2.ActiveServiceHolder;
import app.account4.ImageUrlRepository;
import app.articles2.ArticleSource2;
import app.click.PrefsHelper;
import app.di4.AppContainer;
import app.di4.RxErrorConsumer;
import app.library.LibraryItem;
import articles.Article;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.net.RestRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import languages.CatalogEntryConsumer;
import languages.LanguageCatalog;

import org.json.JSONObject;

import io.reactivex.Single;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;

// Shows a dialog of the languages the current article, source or the user's
// preferred languages can be translated into. The language catalog and the
// preferred languages are loaded once and cached for all pickers.
public final class TranslationLanguagePicker {

    public Context context;

    // -1 selects the default light dialog theme.
    public int themeOverride = -1;

    /**
     * Read by showTranslationDialog to find the source language. viewMode SmartFlow or TextView
     * together with a contentSource takes precedence over article.
     */
    public Article article;
    public LibraryItem contentSource;
    public ArticleSource2 viewMode;

    // Notified with the language the user picked.
    public LanguageSelectedListener listener;

    public interface LanguageSelectedListener {
        void onLanguageSelected(LanguageCatalog.LanguageOption selected);
    }

    /**
     * Always placed first in the translation list, and never stored as the last used language.
     */
    public LanguageCatalog.LanguageOption defaultLanguage;

    /**
     * Static, so it is shared by every picker. It is null until the first client config load
     * succeeds and is then reused.
     */
    public static LanguageCatalog languageCatalog;
    /**
     * Holds language codes. It stays null until a settings load returns a non-empty set, so an
     * empty answer is retried on a later call.
     */
    public static HashSet preferredLanguages;

    public CompositeDisposable disposables = new CompositeDisposable();

    public TranslationLanguagePicker(Context context, LanguageCatalog.LanguageOption defaultPref) {
        this.context = context;
        this.defaultLanguage = defaultPref;
    }

    // The collection choice: the same picker dialog lists the reader's collections, to save the
    // article (or, through saveAction, pages) in the ones ticked.
    public Service service;
    public JsonElement collectionsJson;
    public Set<String> checkedCollections;
    public SavePageSetAction saveAction;

    public TranslationLanguagePicker(Context context, Service service, JsonElement collectionsJson, Set checkedCollections, Article article) {
        this.context = context;
        this.service = service;
        this.collectionsJson = collectionsJson;
        this.checkedCollections = checkedCollections;
        this.article = article;
    }

    /**
     * No collection JSON is given here, so show() displays nothing unless saveAction supplies it.
     */
    public TranslationLanguagePicker(Context context, Service service, Set<String> checkedCollections) {
        this.context = context;
        this.service = service;
        this.checkedCollections = checkedCollections;
    }

    /**
     * Shows the reader's collections with the ones already holding the content ticked; OK saves
     * the content in the ticked ones. Without a collection list nothing is shown.
     */
    public final void show() {
        // Collection JSON given to the constructor wins; saveAction is asked only when none was
        // given.
        if (collectionsJson == null && saveAction != null) {
            collectionsJson = saveAction.getCollectionsJson();
        }
        if (collectionsJson == null || !collectionsJson.isJsonArray()) {
            return;
        }
        JsonArray array = collectionsJson.getAsJsonArray();
        // The three arrays are parallel and indexed by position in the JSON array, which is also
        // the item index the dialog reports.
        final String[] ids = new String[array.size()];
        String[] names = new String[array.size()];
        final boolean[] checked = new boolean[array.size()];
        for (int i = 0; i < array.size(); i++) {
            ids[i] = JsonUtils.findString(array.get(i), "", "id", "Id");
            names[i] = JsonUtils.findString(array.get(i), ids[i], "name", "Name");
            // A null checkedCollections leaves every entry unticked.
            checked[i] = checkedCollections != null && checkedCollections.contains(ids[i]);
        }
        int theme = (themeOverride == -1) ? R.style.Theme_Pressreader_Light_Dialog_NoActionBar : themeOverride;
        new AlertDialog.Builder(context, theme)
                .setTitle(R.string.save_to_collection)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Each Collection built here carries only its id.
                    Set<String> chosen = new HashSet<>();
                    Set<Collection> need = new HashSet<>();
                    for (int i = 0; i < ids.length; i++) {
                        if (checked[i]) {
                            chosen.add(ids[i]);
                            Collection collection = new Collection();
                            collection.id = ids[i];
                            need.add(collection);
                        }
                    }
                    // saveAction takes precedence. Otherwise the article path loads the
                    // collections and, on the main thread, adds the chosen ids to article.ids,
                    // logging errors through Timber. With neither, OK saves nothing.
                    if (saveAction != null) {
                        disposables.add(saveAction.save(chosen));
                    } else if (article != null) {
                        disposables.add(new CollectionRepository().loadCollections(service, article, need)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(() -> article.ids.addAll(chosen), Timber::e));
                    }
                })
                .show();
    }

    public final void showTranslationDialog() {

        // Fetches the client config, builds the catalog on the main thread and calls this method
        // again, which then skips this branch. The early return means no dialog is shown until the
        // catalog exists. Errors go to PrefsHelper.instance.
        if (languageCatalog == null) {
            Single catalogRequest = ImageUrlRepository.getClientConfig().map(ClientConfig::new).observeOn(AndroidSchedulers.mainThread());
            ConsumerSingleObserver catalogObserver = new ConsumerSingleObserver<>(new Consumer<ClientConfig>() {
                @Override
                public void accept(ClientConfig result) throws Exception {
                    languageCatalog = new LanguageCatalog(result.getLanguages());
                    showTranslationDialog();
                }
            }, PrefsHelper.instance);
            catalogRequest.subscribe(catalogObserver);
            disposables.add(catalogObserver);
            return;
        } else
            languageCatalog.entries.forEach(new CatalogEntryConsumer(languageCatalog));

        // Nothing waits for this request: the result is delivered on the main thread after this
        // call returns, so the dialog below uses whatever preferredLanguages held at the start. A
        // first call without article or source can therefore show the unsupported toast.
        if (preferredLanguages == null) {
            Single settingsRequest = new RestRequest(ActiveServiceHolder.getActiveService(), "user/settings").get().observeOn(AndroidSchedulers.mainThread());
            ConsumerSingleObserver settingsObserver = new ConsumerSingleObserver<JSONObject>(new Consumer<JSONObject>() {
                @Override
                public void accept(JSONObject result) throws Exception {
                    HashSet langs = new LocaleLoader().loadLocales(result);
                    if (langs != null && !langs.isEmpty()) {
                        preferredLanguages = langs;
                    }
                }
            }, RxErrorConsumer.CRASH_CONSUMER);
            settingsRequest.subscribe(settingsObserver);
            disposables.add(settingsObserver);
        }

        LanguageCatalog.LanguageOption selected = null;

        // A content source in SmartFlow or TextView mode is looked up by its displayTitle;
        // otherwise the article's sourceRegion is used.
        if ((viewMode == ArticleSource2.SmartFlow || viewMode == ArticleSource2.TextView) && contentSource != null) {
            selected = languageCatalog.find(contentSource.displayTitle);
        } else if (article != null) {
            selected = languageCatalog.find(article.sourceRegion);
        } else {
            // Without an article or source, offer the user's preferred
            // languages that the catalog knows.
            Set<LanguageCatalog.LanguageOption> available = new HashSet<>();
            if (preferredLanguages != null) {
                for (String code : (HashSet<String>) preferredLanguages) {
                    LanguageCatalog.LanguageOption opt = languageCatalog.find(code);
                    if (opt != null) available.add(opt);
                }
            }

            if (available.isEmpty()) {
                Toast.makeText(context, R.string.language_not_supported, Toast.LENGTH_LONG).show();
                return;
            }

            // A LanguageCatalog.ListedExpansion built from the known preferred languages serves as
            // the source option whose targets are listed.
            selected = new LanguageCatalog.ListedExpansion(available);
        }

        final TranslationLanguagePicker tlp = this;
        final LanguageCatalog.LanguageOption currentLanguage = selected;
        LanguageCatalog.LanguageOption orig = null;
        // find returns null for an unknown title or region, which shows the same unsupported
        // toast.
        if (currentLanguage == null) {
            Toast.makeText(context, R.string.language_not_supported, Toast.LENGTH_LONG).show();
            return;
        }
        LanguageCatalog.LanguageOption defPref = this.defaultLanguage;
        // Empty when nothing was stored, so it matches no non-empty language code.
        String lastLang = AppContainer.current().getAppState().preferences.getString("last_used_translation_lang", "");
        // The last used language goes first, and the default language above it.
        List languages = new ArrayList();
        // Example: targets de, fr, es, en with default en and last used fr. en is skipped, fr is
        // set aside, and the list is de, es. Inserting fr gives fr, de, es, and inserting the
        // default gives en, fr, de, es. The default is placed first even when it is not among the
        // targets.
        for (LanguageCatalog.LanguageOption l : currentLanguage.targetLanguages) {
            if (defPref != null && l.code != null && l.code.equalsIgnoreCase(defPref.code)) {
                continue;
            }
            if (lastLang.equalsIgnoreCase(l.code)) {
                orig = l;
            } else {
                languages.add(l);
            }
        }
        if (orig != null) {
            languages.add(0, orig);
        }
        if (defPref != null) {
            languages.add(0, defPref);
        }
        final List lst = languages;
        // Labels follow the order of lst, so the index the dialog reports picks the matching
        // option in the click listener.
        String[] languages2 = new String[lst.size()];
        int i = 0;
        for (LanguageCatalog.LanguageOption l : (List<LanguageCatalog.LanguageOption>) lst) {
            languages2[i++] = l.name;
        }
        int theme = (tlp.themeOverride == -1) ? R.style.Theme_Pressreader_Light_Dialog_NoActionBar : tlp.themeOverride;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, theme);
        builder.setTitle(R.string.translate);
        builder.setItems(languages2, new TranslationLanguageClickListener(tlp, lst, currentLanguage));
        builder.setOnDismissListener(new TranslationDialogDismissListener(tlp));
        final AlertDialog dialog = builder.create();
        // Gives the language list an accessibility description read from resources. The list view
        // is available once create() has run.
        dialog.getListView().setContentDescription(dialog.getContext().getString(R.string.translation_languages_dialog_list_view_content_description));
        dialog.show();
    }
}
