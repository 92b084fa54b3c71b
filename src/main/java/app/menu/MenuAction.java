package app.menu;

import articles.Article;

import java.util.Set;

import navigation.Navigator;

/**
 * A command bound to an article, a navigator and the selected ids, and run from a menu row click.
 */
public abstract class MenuAction {
    public Article context;
    public Navigator navigator;
    public Set<Integer> selectedIds;

    public MenuAction(Article context, Navigator navigator, Set<Integer> selectedIds) {
        this.context = context;
        this.navigator = navigator;
        this.selectedIds = selectedIds;
    }

    public abstract void execute();
}
