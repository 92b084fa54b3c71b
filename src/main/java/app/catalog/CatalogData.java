/*
 * Plain holder for a catalog's title, count, timestamp and list of cids.
 */
package app.catalog;

import java.util.ArrayList;
import java.util.List;

public final class CatalogData {
    public int count;
    public List<String> cids = new ArrayList<>();
    public long timestamp;
    public String title;
}
