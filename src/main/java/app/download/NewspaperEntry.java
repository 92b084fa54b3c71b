/*
 * Builds one entry from the attributes of an XML element, parsing its issue date and collecting
 * the plain and newsstand variants of its URLs. matchIssue then attaches entries to a library item
 * as its advertisement. An entry matches when its catalog id equals the item's cid and, unless the
 * entry is undated, the item's issue id starts with that id followed by the entry's date.
 */
package app.download;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;

import app.library.LibraryItem;
import logging.Logger;
import app.util.DateFormats;

public final class NewspaperEntry {
    public String catalogId;
    public Date issueDate;
    public boolean undated;
    public String url;
    public String unreadUrl;
    public String adviseUrl;
    public String newstandUrl;
    public String unreadNewstandUrl;
    public String adviseNewstandUrl;

    public NewspaperEntry(Attributes attributes){
        catalogId = attributes.getValue("cid");
        try {
            String dateStr = attributes.getValue("date");

            // A missing date, or one starting with 1/1/0001, marks the entry undated and leaves
            // issueDate null; any other value is parsed as month/day/year in the US locale.
            if (dateStr != null && !dateStr.startsWith("1/1/0001"))
                issueDate = new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(dateStr);
            else
                undated = true;
        } catch (ParseException e) {
            // A malformed date falls back to the current time, so a dated entry always ends up
            // with a non-null issueDate.
            Logger.log(e);
            issueDate = new Date();
        }
        url = attributes.getValue("url");
        this.unreadUrl = attributes.getValue("unreadUrl");
        adviseUrl = attributes.getValue("adviseUrl");

        NewspaperEntry.ScaleMode scaleMode = NewspaperEntry.ScaleMode.parse(attributes.getValue("stretchingNewstand"));
        int position = DateFormats.parseIntOrDefault(attributes.getValue("positionNewstand"), -1);

        this.newstandUrl = attributes.getValue("urlNewstand");
        this.unreadNewstandUrl = attributes.getValue("unreadUrlNewstand");
        adviseNewstandUrl = attributes.getValue("adviceUrlNewstand");
    }

    public static void matchIssue(List<NewspaperEntry> entries, LibraryItem itemBase) {
        for (NewspaperEntry entry : entries) {
            // For catalog id ab12 the required prefix is ab12 followed by the eight yyyyMMdd
            // digits of the issue date. The undated check comes first, so the null date of an
            // undated entry is never formatted. Every matching entry is applied in turn, so the
            // last match in the list wins.
            boolean matched = entry.catalogId != null && entry.catalogId.equals(itemBase.getCid()) &&
                    (entry.undated || itemBase.getIssueId().startsWith(entry.catalogId + new SimpleDateFormat("yyyyMMdd", Locale.US).format(entry.issueDate)));
            if (matched) {
                itemBase.setAdvertisement(entry);
            }
        }
    }

    public enum ScaleMode {
        WIDTH, HEIGHT, FULL_SIZE, NONE;

        /**
         * Matching ignores case, and null or any unrecognised value maps to NONE.
         */
        public static ScaleMode parse(String value) {
            if (value == null) {
                return NONE;
            }
            switch (value.toLowerCase()) {
                case "width":
                    return WIDTH;
                case "height":
                    return HEIGHT;
                case "fullsize":
                    return FULL_SIZE;
                case "none":
                    return NONE;
            }
            return NONE;
        }
    }
}
