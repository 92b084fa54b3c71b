package app.menu;

import articles.Article;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import app.comments.model.PageSet;
import pages.PageItem;

/**
 * A command bound to an article, a page set and the selected page ids, and run from a menu row click.
 */
public abstract class MenuAction {
    public Article article;
    public PageSet pageSet;
    public Set<Integer> ids;

    public MenuAction(Article article, PageSet pageSet, Set<Integer> ids) {
        this.article = article;
        this.pageSet = pageSet;
        this.ids = ids;
    }

    /**
     * The pages as a page set lists them (page numbers or page items); their page numbers become
     * the ids.
     */
    public MenuAction(Article article, PageSet pageSet, Collection<?> pages) {
        this(article, pageSet, pageNumbers(pages));
    }

    private static Set<Integer> pageNumbers(Collection<?> pages) {
        Set<Integer> numbers = new HashSet<>();
        for (Object page : pages) {
            numbers.add(page instanceof PageItem ? ((PageItem) page).pageNumber : (Integer) page);
        }
        return numbers;
    }

    public abstract void execute();
}
