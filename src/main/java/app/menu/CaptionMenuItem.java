package app.menu;

/**
 * A menu row with a caption under its title.
 */
public class CaptionMenuItem extends MenuItem2 {
    public String caption;

    public CaptionMenuItem(int iconRes, String title, String caption, MenuAction menuAction) {
        super(iconRes, title, menuAction);
        this.caption = caption;
    }
}
