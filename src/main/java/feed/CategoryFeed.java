/*
 * Pages through the items of a content category, optionally narrowed to a locale, and keeps what
 * it has already loaded so that earlier data is served without a request. The constructor derives
 * a display title from the section and its locale. loadPage either reuses the loaded data or
 * requests the next 20 items at the current offset, and both paths go through the same
 * section-attaching stage. Linked items are loaded by the parent loader and then passed to an
 * image stage.
 */
package feed;

import android.text.TextUtils;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import app.ads2.ActiveServiceHolder;
import core.Injector;
import app.catalog.items.Article;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import java.util.Locale;
import app.reading.PageSizer;
import io.reactivex.internal.operators.single.SingleFlatMap;

public final class CategoryFeed extends PagedFeedLoader {
    public final String locale;
    public final String title;
    public final String sectionId;
    public final String countryName;
    public final String categoryId;
    public HomeFeedSection section;
    public PageSizer subscription;
    public int offset;

    public CategoryFeed(Service service, HomeFeedSection section, String categoryId) {
        super(service);
        String title = section.title;
        String locale = section.locale;
        String sectionId = section.id;

        Injector.component.injectCategoryView(this);

        this.categoryId = categoryId;
        this.locale = locale;

        // A locale such as "en-CA" splits into language and country, giving a title like "World |
        // Canada", with the country name shown in the device's default locale. A locale with no
        // hyphen, or no locale at all, keeps the section title and leaves countryName null.
        if (this.locale != null) {
            String[] localeParts = this.locale.split("-");
            if (localeParts.length > 1) {
                this.countryName = new Locale(localeParts[0], localeParts[1]).getDisplayCountry();
                this.title = title + " | " + this.countryName;
            } else {
                this.countryName = null;
                this.title = title;
            }
        } else {
            this.title = title;
            this.countryName = null;
        }

        this.sectionId = sectionId;
        this.section = section;
    }

    @Override
    public final void addData(List<Article> items) {
        // New items are appended only once offset has reached the loaded size. Otherwise nothing
        // is added and offset is moved up to the current size.
        if (this.offset >= this.mLoadedData.size()) {
            this.mLoadedData.addAll(items);
        } else {
            this.offset = this.mLoadedData.size();
        }
    }

    @Override
    public final Observable<List<Article>> loadPage() {
        Single source;
        // While offset is behind the loaded data, the whole loaded list is reused instead of
        // sending a request.
        if (this.offset < this.mLoadedData.size()) {
            source = Single.just(mLoadedData);
        } else {
            int offset = this.offset;
            String categoryId = this.categoryId;
            String locale = this.locale;
            // TextUtils.isEmpty treats null and an empty locale alike, so both use the path
            // without the locale segment.
            String path = TextUtils.isEmpty(locale) ? String.format("v1/categories/%s/feed/items", categoryId)
                    : String.format("v1/categories/%s/locales/%s/feed/items", categoryId, locale);
            RestRequest request = new RestRequest(ActiveServiceHolder.getActiveService(), path);
            request.addQueryParam("limit", String.valueOf(20));
            request.addQueryParam("offset", String.valueOf(offset));
            request.addQueryParam("articleFields", Integer.toString(3439));
            // retry(3) resubscribes up to three more times after an error before passing it on,
            // and results are handled on the computation scheduler.
            Single response = request.execute().retry(3).observeOn(Schedulers.computation());
            MultiModeCallback callback = new MultiModeCallback(this, 0);
            source = new SingleFlatMap<>(response, callback);
        }

        SectionAttachMapper mapper = new SectionAttachMapper(this, 0);
        return new SingleFlatMap<>(source, mapper).toObservable();
    }

    public final Boolean hasSectionId() {

        return sectionId != null;

    }

    @Override
    public final String getListKey() {
        return "categories";
    }

    @Override
    public final Observable<List<Article>> loadLinkedItems(List<Article> items) {
        return super.loadLinkedItems(items)
                .flatMap(new CategoryFeedMapper(this, items));
    }
}
