/*
 * A parameter map preset with comment set to LatestByAll.
 */
package feed;

import java.util.HashMap;

public final class TopNewsParams extends HashMap<String, String> {
    public TopNewsParams() {
        put("comment", "LatestByAll");
    }
}
