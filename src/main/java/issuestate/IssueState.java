package issuestate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import androidx.annotation.StringRes;

import app.database.CatalogRepository;
import app.di4.AppContainer;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.catalog.Publication;

/**
 * The issue screen's working state: the current selection ({@link Filter}), the publication and
 * its issue dates, supplements and services, and the sections listed under the issue. The view
 * model changes it in place and publishes what the screen needs from it.
 */
public class IssueState {

    /** How many issue dates are loaded for the publication. */
    public static final int ISSUE_DATES_COUNT = 60;

    /** The selected publication, issue date and service, and the options chosen for it. */
    public static class Filter {
        public String cid;
        public IssueDateInfo date;
        public Service service;
        public IssueStatus issueStatus;
        public boolean includeSupplements;
        public boolean isAutoDownload;
    }

    /** A titled list of publications under the issue: its supplements, or its other issues. */
    public static class Section {

        public enum Type {
            SUPPLEMENTS, LATEST_ISSUES
        }

        public final Type type;
        /** Title resource; 0 when {@link #title} is used. */
        @StringRes
        public int titleRes;
        public String title;
        public final List<Publication> items = new ArrayList<>();

        public Section(Type type) {
            this.type = type;
        }
    }

    public Filter filter = new Filter();

    public Publication selectedPublication;
    /** The main publication of the selected one (the selected one itself when it is no supplement). */
    public Publication parentPublication;
    public List<Publication> supplements;
    public List<IssueDateInfo> issueDates;
    public List<Section> visibleItems;

    /** Services the publication can be read from. */
    public List<Service> serviceOptions;
    public ArrayList<Service> availableServices = new ArrayList<>();
    /** Service fixed for the screen; null lets the reader choose. */
    public Service preferredService;
    /** Offer shown for a private or offline service. */
    public Object serviceOffer;

    public boolean isFavorite;
    public boolean isLoading;
    /** A download asked for before the dates were known; started once the refresh ends. */
    public boolean pendingDownload;

    /**
     * Loads the issue dates, the parent publication and the supplements of the filter's cid from
     * the catalog. Runs off the main thread.
     */
    public void loadIssueDates() {
        String cid = filter.cid;
        if (cid == null) {
            return;
        }
        CatalogRepository catalog = AppContainer.current().getSubscriptionStore();
        issueDates = catalog.getIssueDates(cid, null, null, ISSUE_DATES_COUNT);

        Publication selected = selectedPublication != null ? selectedPublication : catalog.findPublication(filter.service, cid);
        Publication parent = selected;
        if (selected != null && selected.linkedCid != null && !selected.linkedCid.isEmpty()) {
            Publication linked = catalog.findPublication(filter.service, selected.linkedCid);
            if (linked != null) {
                parent = linked;
            }
        }
        parentPublication = parent;

        List<Publication> found = new ArrayList<>();
        if (parent != null && parent.catalogId != null) {
            for (Publication publication : catalog.getNewspapers(null)) {
                if (parent.catalogId.equalsIgnoreCase(publication.linkedCid)
                        && !parent.catalogId.equalsIgnoreCase(publication.catalogId)) {
                    found.add(publication);
                }
            }
        }
        supplements = found;
    }

    /** The date of the selected issue, or null. */
    public Date getSelectedDate() {
        return filter.date != null ? filter.date.date : null;
    }
}
