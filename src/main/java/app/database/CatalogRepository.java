package app.database;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.Publication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.account4.CatalogApi;
import app.account4.IssueDateListener;
import app.account4.ServerRequest;
import app.common.ValueHolder;
import app.library.DateTextHandler;
import app.util.CollectionUtils;
import java.text.SimpleDateFormat;
import app.account4.CollectionItemsMapper;
import app.common.NullableHolder;
import com.google.gson.JsonArray;
import io.reactivex.Single;

/**
 * The publications the services offer (the catalog), as loaded from the services: looked up by
 * cid, and listed for catalog filters (the services, kind, visibility, a search text, cids). The
 * catalog loaders fill it with update.
 */
public class CatalogRepository {

    /** A kind of publication of the catalog and how many publications it holds. */
    public static final class CatalogEntry {
        public final Publication.PublicationType item;
        public final int count;

        public CatalogEntry(Publication.PublicationType item, int count) {
            this.item = item;
            this.count = count;
        }
    }

    /** The services known to the app, by id. */
    public final class ServiceCache {
        public Service find(long id) {
            if (serviceManager == null) {
                return null;
            }
            for (Service service : serviceManager.getServices()) {
                if (service.id == id) {
                    return service;
                }
            }
            return null;
        }
    }

    public final ServiceManager serviceManager;
    public final ServiceCache serviceCache = new ServiceCache();
    /** Publications by their cid (lower case), in the order they were loaded. */
    private final Map<String, Publication> publications = new LinkedHashMap<>();

    /** The catalog filters, the app's configuration and the catalog groups' table, as the component hands them (null when built on the service manager alone). */
    public final com.evsanor.pressreader.android.core.catalog.CatalogFilters filters;
    public final app.factory2.AppConfiguration configuration;
    public final NewspaperGroupDao groupDao;

    public CatalogRepository(ServiceManager serviceManager) {
        this(serviceManager, null, null, null);
    }

    public CatalogRepository(ServiceManager serviceManager, com.evsanor.pressreader.android.core.catalog.CatalogFilters filters,
                             app.factory2.AppConfiguration configuration, NewspaperGroupDao groupDao) {
        this.serviceManager = serviceManager;
        this.filters = filters;
        this.configuration = configuration;
        this.groupDao = groupDao;
    }

    /** Adds the loaded publications (or replaces those already known by their cid). */
    public void update(Collection<?> loaded) {
        if (loaded == null) {
            return;
        }
        synchronized (publications) {
            for (Object item : loaded) {
                if (item instanceof Publication && ((Publication) item).catalogId != null) {
                    Publication publication = (Publication) item;
                    publications.put(publication.catalogId.toLowerCase(Locale.US), publication);
                }
            }
        }
    }

    /**
     * Keeps the publications of the service's catalog as update does, each marked as the service's
     * and recorded with it in the newspapers table, where an order picks its service from.
     */
    public void update(Service service, Collection<?> loaded) {
        if (service == null || loaded == null) {
            update(loaded);
            return;
        }
        android.database.sqlite.SQLiteDatabase db = app.di4.AppContainer.current().getDbHelper().getDatabase();
        for (Object item : loaded) {
            if (item instanceof Publication && ((Publication) item).catalogId != null) {
                Publication publication = (Publication) item;
                publication.serviceId = service.id;
                String[] row = {publication.catalogId, String.valueOf(service.id)};
                if (android.database.DatabaseUtils.queryNumEntries(db, "newspapers", "cid=? AND service_id=?", row) == 0) {
                    android.content.ContentValues values = new android.content.ContentValues();
                    values.put("cid", publication.catalogId);
                    values.put("service_id", service.id);
                    db.insert("newspapers", null, values);
                }
            }
        }
        update(loaded);
    }

    public Publication findPublication(Service service, String cid) {
        if (TextUtils.isEmpty(cid)) {
            return null;
        }
        synchronized (publications) {
            return publications.get(cid.toLowerCase(Locale.US));
        }
    }

    public Publication getPublication(Service service, String cid) {
        return findPublication(service, cid);
    }

    public Publication find(Service service, String cid) {
        return findPublication(service, cid);
    }

    public Publication findNewspaper(Service service, String cid) {
        return findPublication(service, cid);
    }

    /** The publication of the cid, looked up off the caller's thread; an empty holder when unknown. */
    public Single<NullableHolder<Publication>> find(String cid) {
        return Single.fromCallable(() -> NullableHolder.of(findPublication(null, cid)));
    }

    public Single<NullableHolder<Publication>> load(String cid) {
        return find(cid);
    }

    /** The publications the filter selects, in the filter's order. */
    public List<Publication> getNewspapers(NewspaperFilter filter, Object emitter) {
        ArrayList<Publication> result = new ArrayList<>();
        synchronized (publications) {
            for (Publication publication : publications.values()) {
                if (matches(filter, publication)) {
                    result.add(publication);
                }
            }
        }
        sort(result, filter);
        return result;
    }

    public List<Publication> getNewspapers(NewspaperFilter filter) {
        return getNewspapers(filter, null);
    }

    public List<Publication> fetch(NewspaperFilter filter, Object emitter) {
        return getNewspapers(filter, emitter);
    }

    public List<Publication> search(NewspaperFilter filter, Object emitter) {
        return getNewspapers(filter, emitter);
    }

    /**
     * The categories of the publications the filter selects, each once, in the order they are first
     * met; the categories of hidden publications only with includeHidden, and with withParents each
     * category's parents as well.
     */
    public List<app.catalog.Category> loadCategories(NewspaperFilter filter, boolean includeHidden, boolean withParents) {
        java.util.LinkedHashSet<app.catalog.Category> result = new java.util.LinkedHashSet<>();
        for (Publication publication : getNewspapers(filter, null)) {
            if (publication.hidden && !includeHidden) {
                continue;
            }
            for (app.catalog.Category category : publication.categories) {
                for (app.catalog.Category c = category; c != null; c = withParents ? c.getParent() : null) {
                    result.add(c);
                }
            }
        }
        return new ArrayList<>(result);
    }

    public Single<List<Publication>> fetchCatalog(NewspaperFilter filter) {
        return Single.fromCallable(() -> getNewspapers(filter, null));
    }

    public Single<List<Publication>> loadPublications(NewspaperFilter filter) {
        return fetchCatalog(filter);
    }

    public Single<List<Publication>> loadIssues(NewspaperFilter filter) {
        return fetchCatalog(filter);
    }

    /**
     * The issue dates of the publication (and the merged ones of ids) on the current service, as the
     * server's get-issue-dates lists them: newest first, up to lastDate when given, at most count
     * (0 for all).
     */
    public List<IssueDateInfo> getIssueDates(String cid, List<String> ids, Date lastDate, int count) {
        String xml = "<CID>" + CollectionUtils.joinIds(ids != null && !ids.isEmpty() ? ids : Collections.singletonList(cid)) + "</CID>";
        if (lastDate != null) {
            xml += "<end-date>" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(lastDate) + "</end-date>";
        }
        xml += "<format>simple</format>";
        if (count > 0) {
            xml += "<limit>" + count + "</limit>";
        }
        ArrayList<IssueDateInfo> dates = new ArrayList<>();
        ValueHolder<Date> lastDateHolder = new ValueHolder<>();
        ServerRequest request = new ServerRequest("get-issue-dates", false);
        request.extraXml = xml;
        android.sax.Element date = request.responseElement.getChild("date");
        date.setStartElementListener(new IssueDateListener(lastDateHolder, dates));
        date.setEndTextElementListener(new DateTextHandler(lastDateHolder, 1));
        request.sendRequestDefault(serviceManager.getCurrentService(), null);
        return dates;
    }

    /** How many publications of each kind the catalog holds. */
    public List<CatalogEntry> getEntries() {
        LinkedHashMap<Publication.PublicationType, Integer> counts = new LinkedHashMap<>();
        synchronized (publications) {
            for (Publication publication : publications.values()) {
                Integer count = counts.get(publication.publicationType);
                counts.put(publication.publicationType, count == null ? 1 : count + 1);
            }
        }
        ArrayList<CatalogEntry> entries = new ArrayList<>();
        for (Map.Entry<Publication.PublicationType, Integer> entry : counts.entrySet()) {
            entries.add(new CatalogEntry(entry.getKey(), entry.getValue()));
        }
        return entries;
    }

    /** Whether the publication is one the filter lets through (type, cid, ids, language, query). */
    public static boolean matches(NewspaperFilter filter, Publication publication) {
        if (filter == null) {
            return true;
        }
        if (filter.visibleOnly && (!publication.visible || publication.hidden)) {
            return false;
        }
        if (filter.type != null && filter.type != publication.publicationType) {
            return false;
        }
        switch (filter.category) {
            case Newspapers:
                if (publication.publicationType != Publication.PublicationType.Newspaper) {
                    return false;
                }
                break;
            case Magazines:
                if (publication.publicationType != Publication.PublicationType.Magazine) {
                    return false;
                }
                break;
            case Books:
                if (publication.publicationType != Publication.PublicationType.Book) {
                    return false;
                }
                break;
            default:
                break;
        }
        String cid = filter.cid != null ? filter.cid : filter.catalogId;
        if (cid != null && !cid.equalsIgnoreCase(publication.catalogId)) {
            return false;
        }
        if (filter.ids != null && !filter.ids.isEmpty() && !filter.ids.contains(publication.catalogId)) {
            return false;
        }
        if (!TextUtils.isEmpty(filter.language) && !filter.language.equalsIgnoreCase(publication.language)) {
            return false;
        }
        if (!TextUtils.isEmpty(filter.query)) {
            String title = publication.title != null ? publication.title.toLowerCase(Locale.getDefault()) : "";
            if (!title.contains(filter.query.toLowerCase(Locale.getDefault()))) {
                return false;
            }
        }
        return true;
    }

    private static void sort(List<Publication> list, NewspaperFilter filter) {
        if (filter == null) {
            return;
        }
        Comparator<Publication> order;
        switch (filter.sort) {
            case Title:
                order = (a, b) -> String.valueOf(a.title).compareToIgnoreCase(String.valueOf(b.title));
                break;
            case Rate:
            case Popularity:
                order = (a, b) -> Integer.compare(a.rank, b.rank);
                break;
            default:
                order = (a, b) -> {
                    if (a.issueDate == null || b.issueDate == null) {
                        return a.issueDate == null ? (b.issueDate == null ? 0 : 1) : -1;
                    }
                    return b.issueDate.compareTo(a.issueDate);
                };
                break;
        }
        Collections.sort(list, order);
    }

    /**
     * Loads the publication of the cid from the current service's catalog again and keeps it; the
     * holder is empty when the catalog does not know the cid.
     */
    public Single<NullableHolder<Publication>> refresh(String cid) {
        Service service = serviceManager.getCurrentService();
        return CatalogApi.loadIssue(service, cid).map(json -> {
            // The answer is the one publication; the mapper reads lists of them.
            JsonArray items = new JsonArray();
            items.add(json);
            update(service, CollectionItemsMapper.CATALOG_ITEMS.apply(items));
            return NullableHolder.of(findPublication(null, cid));
        });
    }

    /** The publication of the cid as the service's catalog has it now (see refresh). */
    public Single<NullableHolder<Publication>> findSubscription(String cid) {
        return refresh(cid);
    }
}
