package app.menu;

import articles.Article;

import java.util.Set;

import app.comments.model.PageSet;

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

    public abstract void execute();
}
