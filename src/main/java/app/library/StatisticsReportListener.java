package app.library;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import java.util.Map;
import java.util.UUID;

import app.mylibrary2.MyLibraryStatsDbAdapter;
import logging.Logger;

/**
 * Library sync: the server's result for one open report sent with the request. The report's guid
 * names the issue it was sent for; an accepted report is marked reported, so it is not sent again.
 */
public final class StatisticsReportListener implements StartElementListener {
    public final MyLibraryCatalog catalog;
    public final Map<UUID, String> issueIdByGuid;

    public StatisticsReportListener(MyLibraryCatalog catalog, Map<UUID, String> issueIdByGuid) {
        this.catalog = catalog;
        this.issueIdByGuid = issueIdByGuid;
    }

    @Override
    public void start(Attributes attributes) {
        try {
            String guid = attributes.getValue("guid");
            if (guid == null) {
                return;
            }
            String issueId = issueIdByGuid.get(UUID.fromString(guid));
            String result = attributes.getValue("result");
            if (issueId != null && (result == null || "ok".equalsIgnoreCase(result) || "true".equalsIgnoreCase(result) || "0".equals(result))) {
                MyLibraryStatsDbAdapter.markReported(issueId);
            }
        } catch (IllegalArgumentException e) {
            Logger.log(e);
        }
    }
}
