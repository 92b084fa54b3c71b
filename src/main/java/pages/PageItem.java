package pages;

import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.Locale;

import json.JsonUtils;

/**
 * One newspaper page of a shared page set: enough to request its thumbnail and to open the issue
 * at that page.
 */
public class PageItem {

    /**
     * Format of dateAsString, the issue date as the image server and the catalog expect it.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

    public String cid;
    public int pageNumber;
    public String dateAsString;
    public int version;
    public String ticket;
    public String edition;
    public int pageWidth;
    public int pageHeight;
    public int displayWidth;
    public String issueTitle;
    public String issueDateLabel;

    public PageItem() {
    }

    public PageItem(JsonElement json) {
        cid = JsonUtils.findString(json, null, "Cid", "cid", "CID");
        pageNumber = JsonUtils.findInt(json, 1, "PageNumber", "pageNumber", "Page");
        dateAsString = JsonUtils.findString(json, null, "IssueDate", "issueDate", "Date");
        version = JsonUtils.findInt(json, 1, "Version", "version");
        ticket = JsonUtils.findString(json, null, "Ticket", "ticket");
        edition = JsonUtils.findString(json, null, "Edition", "edition");
        pageWidth = JsonUtils.findInt(json, 0, "Width", "width", "PageWidth");
        pageHeight = JsonUtils.findInt(json, 0, "Height", "height", "PageHeight");
        displayWidth = pageWidth;
        issueTitle = JsonUtils.findString(json, null, "Title", "title", "IssueTitle");
        issueDateLabel = JsonUtils.findString(json, dateAsString, "IssueDateLabel", "DateLabel");
    }

    /**
     * The page height in page-width units: multiplied by (preview width / page width) it gives
     * the preview height.
     */
    public float getAspectRatio() {
        return pageHeight;
    }
}
