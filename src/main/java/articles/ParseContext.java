package articles;

import android.sax.RootElement;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.comments.model.PageSet;
import app.library.IssuePageSets;
import app.library.LibraryItem;
import app.pages.PagesParser;
import logging.Logger;

/**
 * The parsed layout of a downloaded issue: its pages, the articles placed on them and the
 * sections. Built by {@link #load} from the item's layout file; the SAX listeners of the layout
 * fill it while the file is read.
 */
public final class ParseContext {

    /**
     * Ids to fetch in one request when articles are loaded by id.
     */
    public static final int ID_BATCH = 40;

    public final LibraryItem libraryItem;
    public List<Page> pages = new ArrayList<>();
    public List<model.ArticleSection> sections;
    /**
     * Articles by their AID; ids compare without regard to case, since a UUID written back by
     * {@link java.util.UUID#toString} is lower case.
     */
    public final Map<String, Article> articlesById = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public final Map<String, Article> articles = articlesById;

    public ParseContext(LibraryItem libraryItem) {
        this.libraryItem = libraryItem;
    }

    /**
     * Reads the item's layout file, an archive holding layout.xml. Returns null when the file is
     * missing, holds no layout (the empty archive of an issue without one) or cannot be parsed.
     */
    public static ParseContext load(LibraryItem item) {
        File file = item.getLayoutFile();
        if (!file.exists()) {
            return null;
        }
        ParseContext context = new ParseContext(item);
        RootElement root = new RootElement("issue");
        root.setStartElementListener(new IssueStartListener(context));
        PagesParser pagesParser = new PagesParser(context, root.getChild("pages"));
        try (java.util.zip.ZipFile archive = new java.util.zip.ZipFile(file)) {
            java.util.zip.ZipEntry entry = archive.getEntry("layout.xml");
            if (entry == null) {
                return null;
            }
            try (InputStream in = new BufferedInputStream(archive.getInputStream(entry))) {
                Xml.parse(in, Xml.Encoding.UTF_8, root.getContentHandler());
            }
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
        // The pages element's end listener hands the pages over; a layout without one keeps
        // what the parser collected.
        if (context.pages.isEmpty() && pagesParser.pages != null) {
            context.pages = pagesParser.pages;
        }
        context.finish();
        return context;
    }

    /**
     * The item's layout, loaded once and then kept on the item.
     */
    public static ParseContext of(LibraryItem item) {
        if (item.getArticleMap() == null) {
            item.setArticleMap(load(item));
        }
        return item.getArticleMap();
    }

    /**
     * Links every page and article back to this layout once parsing is done.
     */
    public void finish() {
        for (Page page : pages) {
            page.layout = this;
            page.issue = libraryItem;
            if (page.regions != null) {
                for (Article article : page.regions) {
                    article.layout = this;
                    if (article.footer == null) {
                        article.footer = page;
                    }
                }
            }
        }
    }

    public LibraryItem getDocument() {
        return libraryItem;
    }

    public LibraryItem getIssue() {
        return libraryItem;
    }

    public LibraryItem getNewspaper() {
        return libraryItem;
    }

    public LibraryItem getLibraryItem() {
        return libraryItem;
    }

    /**
     * Pages run right to left when the issue's language is written right to left.
     */
    public boolean isRightToLeft() {
        String language = libraryItem.getMetadata().language;
        return !TextUtils.isEmpty(language)
                && TextUtils.getLayoutDirectionFromLocale(new Locale(language)) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * All pages in page number order; with copy a list of its own that the caller may change (the
     * page slider lists and groups every page of the issue from it).
     */
    public List<Page> getPages(boolean copy) {
        return copy ? new ArrayList<>(pages) : pages;
    }

    /**
     * The page with the given 1-based number, or null.
     */
    public Page getPage(int number) {
        for (Page page : pages) {
            if (page.number == number) {
                return page;
            }
        }
        return null;
    }

    /**
     * The articles in page order; hidden ones only when includeHidden is set.
     */
    public List<Article> getArticles(boolean includeHidden) {
        List<Article> result = new ArrayList<>();
        for (Page page : pages) {
            if (page.regions == null) {
                continue;
            }
            for (Article article : page.regions) {
                if (includeHidden || !article.hidden) {
                    result.add(article);
                }
            }
        }
        return result;
    }

    public List<Article> getArticles() {
        return getArticles(false);
    }

    public List<Article> getDisplayArticles() {
        return getArticles(false);
    }

    public boolean hasArticles() {
        return !articlesById.isEmpty();
    }

    public Article findArticle(String id) {
        if (id == null) {
            return null;
        }
        return articlesById.get(id);
    }

    /**
     * The article with the id and the parts linked to it, in reading order.
     */
    public List<Article> findArticles(String id) {
        Article article = findArticle(id);
        if (article == null) {
            return Collections.emptyList();
        }
        return article.getLinkedArticles(true, true);
    }

    /**
     * True when any article carries a highlight state.
     */
    public boolean hasHighlights() {
        for (Article article : articlesById.values()) {
            if (!TextUtils.isEmpty(article.selectionState)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The names of the displayed articles, the ids the article service knows them by.
     */
    public List<String> getIds() {
        List<String> ids = new ArrayList<>();
        for (Article article : getArticles(false)) {
            if (article.name != null) {
                ids.add(article.name);
            }
        }
        return ids;
    }

    public List<String> getArticleIds(int start) {
        return getIdBatch(start);
    }

    /**
     * At most {@link #ID_BATCH} ids from start on.
     */
    public List<String> getIdBatch(int start) {
        List<String> ids = getIds();
        if (start >= ids.size()) {
            return Collections.emptyList();
        }
        return ids.subList(start, Math.min(start + ID_BATCH, ids.size()));
    }

    /**
     * The first page of each section, in page order: a page opens a section when its section
     * title differs from that of the page before it.
     */
    public List<Page> getSections() {
        List<Page> result = new ArrayList<>();
        String current = null;
        for (Page page : pages) {
            if (result.isEmpty() || !TextUtils.equals(page.section, current)) {
                result.add(page);
                current = page.section;
            }
        }
        return result;
    }

    /**
     * The page set of the issue already saved with exactly these pages, or null when there is
     * none and one must be made on the service.
     */
    public PageSet pageSetFor(Set<Integer> pages) {
        return toPageSet(pages);
    }

    public PageSet toPageSet(Set<Integer> pages) {
        IssuePageSets info = libraryItem.pageSetInfo;
        if (info == null || pages == null) {
            return null;
        }
        return info.find(pages);
    }

    @Override
    public String toString() {
        return "ParseContext{issue=" + libraryItem.getIssueId() + ", pages=" + pages.size()
                + ", articles=" + articlesById.size() + "}";
    }
}
