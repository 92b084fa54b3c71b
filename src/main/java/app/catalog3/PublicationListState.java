/*
 * Holds the state of a publication list in public mutable fields and has no behaviour of its own.
 * Its fields cover loading and refresh flags, item lists, paging, the service, selected and last
 * publications, an order state and sections. Nested Section2 groups one section's items under a
 * title and a type that is either SUPPLEMENTS or LATEST_ISSUES.
 */
package app.catalog3;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Publication;

import app.common.OrderHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import paging.Pagination;

public final class PublicationListState {
    public boolean isLoading;
    public boolean isRefreshing;
    public LinkedList pendingItems;
    public Pagination paging;
    public Service service;
    public Publication selectedPublication;
    public Publication lastPublication = null;
    public List<Publication> visibleItems = new ArrayList<>();
    public OrderHelper.OrderState filter = new OrderHelper.OrderState();
    public ArrayList historyItems;
    public ArrayList loadedItems;
    public ArrayList sections = new ArrayList<>();
    public boolean hasMore;
    public int pageCount = 0;

    public static final class Section2 {
        public ArrayList items = new ArrayList<>();
        /**
         * Set separately from items; nothing here keeps it equal to items.size().
         */
        public int itemsCount;
        public String title;
        public SectionType type;

        public Section2(SectionType type) {
            this.type = type;
        }

        public enum SectionType {
            SUPPLEMENTS,
            LATEST_ISSUES
        }
    }
}
