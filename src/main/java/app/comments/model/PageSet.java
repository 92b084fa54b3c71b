package app.comments.model;

import java.util.Set;

import social.IdItem;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A saved set of pages of an issue (a page bookmark), known by its id on the service.
 */
public class PageSet extends rn.PageSetInfo {
    public Service service;
    public String issueId;
    public String catalogId;

    /**
     * The pages of the set, in order; startIndex is the page shown first.
     */
    public List<Object> pages = new ArrayList<>();
    public int startIndex;

    /**
     * When the set was saved: the date of the earliest collection that holds it.
     */
    public Date savedDate;

    /**
     * The collections the page set is saved in.
     */
    public Set<IdItem> collections;

    public void setCollections(Set<IdItem> collections) {
        this.collections = collections;
        ids = new java.util.HashSet<>();
        if (collections != null) {
            for (IdItem collection : collections) {
                ids.add(collection.id);
            }
        }
    }

    @Override
    public boolean covers(Set<Integer> pageNumbers) {
        return hasSamePages(pageNumbers);
    }

    public PageSet(String id, Service service) {
        this.id = id;
        this.service = service;
    }

    /** Format of savedDate in the page-set labels. */
    public static final java.text.DateFormat dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM);

    /** Id of the account that saved the set; null when not known. */
    public String ownerId;

    /** True when the set holds exactly the given page numbers, in any order. */
    public boolean hasSamePages(Set<Integer> pageNumbers) {
        return new java.util.HashSet<Object>(pages).equals(pageNumbers);
    }
}
