/*
 * Drives the search dropdown. The filter's search turns a query into several loaders; they receive
 * the shared results holder or this adapter, and their outputs are merged into one stream.
 * applyItem then rebuilds the flat items list section by section in Section2 order, adds an
 * optional advanced-search row, and refreshes the list. Each row is a ListItem subclass that binds
 * its own view. View types are ItemType ordinals, so views are recycled only between rows of the
 * same type.
 */
package app.search;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import app.account4.CollectionItemsMapper;
import app.account4.JsonArrayOrEmptyMapper;
import app.account4.SearchRequests;
import app.ads2.DeviceTypes;
import app.ads2.ServiceUtils;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import mappers.ArticleListBinder;
import app.catalog.CatalogBinder;
import app.common.MappingFunction;
import app.common.NetworkUtils;
import app.di4.AppContainer;
import app.feed.adapter.ListMergeFunction;
import app.pageslider.ZipFileLoader;
import app.suggestions.SuggestionsBinder;
import app.navigation.ActivityUtils;
import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfileMapper;
import com.evsanor.pressreader.android.core.catalog.Publication;
import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.search.SearchHeaderListItem;
import com.evsanor.pressreader.android.search.SearchView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import timber.log.Timber;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleOnErrorReturn;
import io.reactivex.functions.Function;

public final class SearchAdapter2 extends SearchAdapter {

    public static final int DEFAULT_VIEW_TYPE = 0;

    public final SearchView searchView;
    /**
     * reset clears this container, which disposes what it holds but leaves it able to take later
     * subscriptions.
     */
    public final CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * This is the flat row list behind getCount, getItem, getItemViewType and getView. applyItem
     * clears it and fills it again on each pass.
     */
    public ArrayList<ListItem> items = new ArrayList<>();
    /**
     * reset disposes this container. The field is not final, so it can be replaced with a new one.
     */
    public CompositeDisposable pendingSubscriptions = new CompositeDisposable();
    /**
     * This holder is passed to several loaders. search swaps in a fresh empty one when the query
     * is empty, which drops earlier results.
     */
    public SearchResult results = new SearchResult();

    public SearchAdapter2(SearchView searchView) {
        this.searchView = searchView;
    }

    /**
     * Any list may stay null. Each add*Section method skips a list that is null or empty.
     */
    public static final class SearchData {
        public List<Publication> catalogSources;
        public List<HotSpotInfo> hotSpots;
        public List<SearchRequests.SearchSuggestion> recommendations;
        public List<HistoryItem> history;
    }

    /**
     * Starts with an empty SearchData, so value is never null right after construction. applyItem
     * relies on this when it reads results.value.
     */
    public static final class SearchResult extends ValueHolder<SearchData> {
        public SearchResult() {
            value = new SearchData();
        }
    }

    /**
     * applyItem walks these in declaration order, so reordering the constants reorders the
     * sections on screen.
     */
    public enum Section2 {

        Sources,
        HotSpots,
        History,
        Recommendations
    }

    /**
     * getItemViewType returns ordinals and getViewTypeCount returns the number of constants, so
     * each ordinal stays below the count. Adding or reordering constants changes the view type
     * ids.
     */
    public enum ItemType {

        SourcesHeader,
        Sources,
        SourcesNMore,
        HotSpotsHeader,
        HotSpots,
        HistoryHeader,
        History,
        RecommendationsHeader,
        Recommendations,
        AdvancedSearch,
        ClearSearch
    }

    /**
     * This is an inner class, so each row is tied to an adapter instance; that is why the
     * top-level subclasses call owner.super(...). bindView must accept a recycled view of its own
     * type, or null.
     */
    public abstract class ListItem {

        public Object data;
        public ItemType type;

        public ListItem(Object data, ItemType type) {
            this.data = data;
            this.type = type;
        }

        public abstract View bindView(View convertView);

    }

    /**
     * A section title row. It binds only the text, and its context comes from the enclosing
     * adapter.
     */
    public final class HeaderItem extends ListItem {

        public String title;

        public HeaderItem(ItemType type, String title) {
            super(null, type);
            this.title = title;
        }

        @Override
        public View bindView(View convertView) {
            SearchHeaderListItem v = (SearchHeaderListItem) convertView;
            if (v == null) {
                v = new SearchHeaderListItem(getContext(), null);
            }

            v.getTxtTitle().setText(this.title);
            return v;
        }
    }

    /**
     * Two history sources are loaded. The server is asked with offset 4 and total 5, and its
     * errors are mapped through EmptyListMapper. The local realtime service is read on an io
     * thread. Single.zip waits for both and passes them to ListMergeFunction with results, so a
     * failed local load fails the whole loader.
     */
    public static Observable loadSearchResults(SearchAdapter2 adapter, final SearchResult results, String prefix) {
        int historyOffset = 4;
        int historyTotal = 5;
        Single httpHistoryLoader = new SingleOnErrorReturn<>(SearchRequests.getHistory(prefix, historyOffset, historyTotal),
                EmptyListMapper.INSTANCE, null);
        Single dbHistoryLoader = new SingleFromCallable<>(new HistoryLoader(AppContainer.current().getRealtimeService(), prefix))
                .subscribeOn(Schedulers.io());
        return Single.zip(httpHistoryLoader, dbHistoryLoader, new ListMergeFunction(results)).toObservable();
    }

    public final SearchFilter filter = new SearchFilter() {

        @Override
        public final Observable<SearchResult> search(String query) {
            // Each loader becomes one Observable. flatMap merges them, so results arrive in
            // completion order, not list order.
            List<Observable> loaders = new ArrayList<>();

            // This runs before the offline check, so both branches work on the fresh holder.
            if (TextUtils.isEmpty(query)) {
                results = new SearchResult();
            }

            // Without a connection only locally available results are searched
            if (AppContainer.current().getServiceProvider().isOffline()) {

                Single historySource = new SingleFromCallable<>(new HistoryLoader(AppContainer.current().getRealtimeService(), query))
                        .subscribeOn(Schedulers.io());

                // Local history goes to ArticleListBinder with the results holder. Realtime
                // suggestions go to SuggestionsBinder with the adapter itself.
                loaders.add(new SingleMap(historySource, new ArticleListBinder(results, 2)).toObservable());

                loaders.add(new SingleMap(AppContainer.current().getRealtimeService()
                        .searchSuggestions(query), new SuggestionsBinder(SearchAdapter2.this, 2)).toObservable());

                return Observable
                        .fromIterable(loaders)
                        .flatMap((Function) Functions.identity());
            }

            // Online with an empty query, only the history lookup runs. The catalog and
            // recommendation requests below are made only for a non-empty query.
            if (TextUtils.isEmpty(query)) {
                return loadSearchResults(SearchAdapter2.this, results, query);
            }

            String uri = ServiceUtils.getCatalogUri();
            // Asks for at most 5 catalog publications that match the query, highest rank first.
            RestRequest request = new RestRequest(uri, "catalog/publications");
            request.addQueryParam("orderBy", "rank desc");
            request.addQueryParam("q", query);
            request.addQueryParam("limit", String.valueOf(5));
            Single catalogItems = new SingleMap<>(request.get(), CollectionItemsMapper.CATALOG_ITEMS);
            // Catalog errors are mapped through CustomProfileMapper instead of reaching the merged
            // stream, and the outcome then goes to CatalogBinder.
            loaders.add(new SingleMap(new SingleOnErrorReturn<>(catalogItems, CustomProfileMapper.INSTANCE, null),
                    new CatalogBinder(SearchAdapter2.this, 2)).toObservable());

            // This feeds a fixed empty list through MappingFunction, so it emits once without any
            // request.
            loaders.add(new SingleMap(Single.just(new ArrayList<>()), new MappingFunction(SearchAdapter2.this, 2)).toObservable());

            loaders.add(loadSearchResults(SearchAdapter2.this, results, query));

            // Server recommendations are requested with a count of 10, and their errors map to
            // JsonArrayOrEmptyMapper.EMPTY_LIST_MAPPER. They are zipped with realtime suggestions
            // and handed to ZipFileLoader along with results.
            loaders.add(Single.zip(new SingleOnErrorReturn<>(SearchRequests.getRecommendations(query, 10), JsonArrayOrEmptyMapper.EMPTY_LIST_MAPPER, null),
                    AppContainer.current().getRealtimeService().searchSuggestions(query),
                    new ZipFileLoader(results))
                    .toObservable());

            // An error from a loader that has no error mapping ends the merged stream for all
            // loaders.
            return Observable
                    .fromIterable(loaders)
                    .flatMap((Function) Functions.identity());
        }

        @Override
        public final void applyItem(ValueHolder valueHolder) {
            // A null holder still produces the advanced-search row and a refresh, just without any
            // sections.
            SearchResult results = (SearchResult) valueHolder;
            items.clear();

            if (results != null) {
                ArrayList<Section2> sections = new ArrayList<>();
                Collections.addAll(sections, Section2.values());

                // Sections are added in Section2 order, so for example sources always come before
                // history when both are present.
                for (Section2 section : sections) {
                    if (Section2.Sources.equals(section)) {
                        addSourcesSection(results.value.catalogSources);
                    } else if (Section2.HotSpots.equals(section)) {
                        addHotSpotsSection(results.value.hotSpots);
                    } else if (Section2.History.equals(section)) {
                        addHistorySection(results.value.history);
                    } else if (Section2.Recommendations.equals(section)) {
                        addRecommendationsSection(results.value.recommendations);
                    }
                }
            }

            // This is added after every section, so when present it is always the last row.
            addAdvancedSearch();

            Activity a = ActivityUtils.getActivity(getContext());
            // The refresh is skipped when no activity is found or it is finishing. Any exception
            // it throws is logged and posted to the event bus instead of being thrown.
            if (a != null && !a.isFinishing()) {
                try {
                    notifyDataSetChanged();
                } catch (Throwable e) {
                    Timber.e(e);
                    AppContainer.current().eventBus
                            .post(e);
                }
            }
        }
    };

    /**
     * Adds a header plus one row per suggestion, in list order, or nothing when the list is null
     * or empty.
     */
    private void addRecommendationsSection(List<SearchRequests.SearchSuggestion> recommendations) {
        if (recommendations == null || recommendations.isEmpty()) {
            return;
        }

        items.add(new HeaderItem(ItemType.RecommendationsHeader, getContext().getString(R.string.suggestions)));

        for (int i = 0; i < recommendations.size(); i++) {
            items.add(new RecommendationItem(this, recommendations.get(i), ItemType.Recommendations));
        }
    }

    private void addHistorySection(List<HistoryItem> history) {
        if (history == null || history.isEmpty()) {
            return;
        }

        items.add(new HeaderItem(ItemType.HistoryHeader, getContext().getString(R.string.history)));

        for (int i = 0; i < history.size(); i++) {
            items.add(new HistoryItem2(this, history.get(i), ItemType.History));
        }

        // The clear row is added only while connected, and then directly after the last history
        // row.
        if (NetworkUtils.isConnected()) {
            items.add(new ClearHistoryItem(this, ItemType.ClearSearch));
        }
    }

    private void addHotSpotsSection(List<HotSpotInfo> hotSpots) {
        if (hotSpots == null || hotSpots.isEmpty()) {
            return;
        }

        items.add(new HeaderItem(ItemType.HotSpotsHeader, getContext().getString(R.string.hotspots)));

        for (int i = 0; i < hotSpots.size(); i++) {
            items.add(new HotSpotItem(this, hotSpots.get(i), ItemType.HotSpots));
        }

    }

    private void addAdvancedSearch() {
        // Both a connection and device support are required; without either, no row is added.
        if (NetworkUtils.isConnected() && DeviceTypes.hasAdvancedSearch()) {
            items.add(new AdvancedSearchItem(this, ItemType.AdvancedSearch));
        }

    }

    private void addSourcesSection(List<Publication> sources) {
        if (sources == null || sources.isEmpty()) {
            return;
        }

        // One default-locale formatter is shared by every SourceItem from this pass. The pattern
        // gives an unpadded day, a short month name and a four-digit year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());

        items.add(new HeaderItem(ItemType.SourcesHeader, getContext().getString(R.string.local_store_title)));
        for (int i = 0; i < sources.size(); i++) {
            items.add(new SourceItem(this, sources.get(i), ItemType.Sources, dateFormat));
        }
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public int getViewTypeCount() {
        // Gives one view type per ItemType constant, which matches the ordinals from
        // getItemViewType.
        return ItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows of the same type share recycled views, and this is what lets each bindView cast
        // convertView to its own class.
        return items.get(position).type.ordinal();
    }

    @Override
    public void reset() {
        subscriptions.clear();
        // Unlike clear, dispose makes a CompositeDisposable drop anything added to it afterwards
        // at once.
        pendingSubscriptions.dispose();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever items is rebuilt.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // The row picks its own view class and bindings. v is a recycled view of the same type, or
        // null.
        return items.get(position).bindView(v);
    }

    public Context getContext() {
        return searchView.getContext();
    }

    /** The context the hosting activity is found from. */
    public Context activityProvider() {
        return getContext();
    }
}
