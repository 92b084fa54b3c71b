package app.comments.model;

/**
 * A page set together with the page that was selected in it when the reference was taken.
 */
public final class PageSetReference {
    public final PageSet pageSet;
    public final int selection;

    public PageSetReference(PageSet pageSet, int selection) {
        this.pageSet = pageSet;
        this.selection = selection;
    }
}
