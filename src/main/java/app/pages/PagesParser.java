package app.pages;

import android.sax.Element;
import android.sax.StartElementListener;
import android.text.TextUtils;

import org.xml.sax.Attributes;

import java.util.ArrayList;

import articles.Page;
import articles.PageRect;
import articles.ParseContext;
import app.newspaper.xml.ArticleParser2;

/**
 * Reads the pages of an issue from a "pages" element: the layout file's own ("pages" / "page")
 * or the activation response's ("Pages" / "Page" in the service namespace). Each page element
 * gives one Page (attributes number, label, section and, when present, width and height), kept in
 * order in {@link #pages}; at the end of the element the pages are handed to the parse context.
 */
public final class PagesParser {

    private static final String NAMESPACE = "http://tempuri.org/";

    public final ParseContext context;
    public final ArrayList<Page> pages = new ArrayList<>();

    /**
     * The articles of the layout file's pages; each page's articles become its regions.
     */
    public ArticleParser2 articleParser;

    public PagesParser(ParseContext context, Element element) {
        this.context = context;
        if (element == null) {
            return;
        }
        StartElementListener listener = this::addPage;
        element.getChild("page").setStartElementListener(listener);
        if (context != null) {
            articleParser = new ArticleParser2(context, element.getChild("page").getChild("article"));
            element.getChild("page").setEndElementListener(() -> {
                if (articleParser.articles != null) {
                    articleParser.section.regions.addAll(articleParser.articles);
                    articleParser.articles = null;
                }
            });
        }
        element.getChild("Page").setStartElementListener(listener);
        element.getChild(NAMESPACE, "Page").setStartElementListener(listener);
        element.setEndElementListener(() -> {
            if (this.context != null && !pages.isEmpty()) {
                this.context.pages = pages;
            }
        });
    }

    private void addPage(Attributes attributes) {
        Page page = new Page();
        page.layout = context;
        page.issue = context != null ? context.libraryItem : null;
        page.number = parseInt(value(attributes, "number", "Number", "PageNumber"), pages.size() + 1);
        page.label = value(attributes, "label", "Label", "PageName");
        if (page.label == null) {
            page.label = String.valueOf(page.number);
        }
        // A page outside any section has an empty section title, never null.
        String section = value(attributes, "section", "Section", "SectionName");
        page.section = section != null ? section : "";
        int width = parseInt(value(attributes, "width", "Width"), 0);
        int height = parseInt(value(attributes, "height", "Height"), 0);
        if (width > 0 && height > 0) {
            page.bounds = new PageRect("0", "0", String.valueOf(width), String.valueOf(height));
        }
        page.regions = new ArrayList<>();
        page.media = new ArrayList<>();
        pages.add(page);
        if (articleParser != null) {
            articleParser.section = page;
        }
    }

    private static String value(Attributes attributes, String... names) {
        for (String name : names) {
            String value = attributes.getValue(name);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }

    private static int parseInt(String value, int fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
