package menu;

import app.menu.MenuAction;
import app.menu.MenuItem2;

/**
 * A menu row for a page set saved before: the title says when it was saved, the subtitle which
 * pages and collections it holds. A highlighted row is drawn activated.
 */
public class SavedPageSetItem extends MenuItem2 {

    public SavedPageSetItem(String title, String subtitle, MenuAction menuAction) {
        super(0, title, menuAction);
        this.subtitle = subtitle;
    }

    public void setHighlighted(boolean highlighted) {
        this.activated = highlighted;
    }
}
