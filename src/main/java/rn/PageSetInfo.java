package rn;

import java.util.HashSet;
import java.util.Set;

/**
 * What is known of a saved page set when it is saved again: its id, the name of the account that
 * saved it, the ids of the collections it is in and which pages it covers.
 */
public abstract class PageSetInfo {
    public String id;
    public String name;
    public Set<String> ids = new HashSet<>();

    /** True when the set holds exactly these pages. */
    public abstract boolean covers(Set<Integer> pageNumbers);
}
