/*
 * Describes one menu row in plain mutable fields that MenuAdapter reads. A kind of 1 makes a
 * header and 2 a separator, while any other value, including the 0 the constructors here set,
 * makes a regular row. For regular rows a non-zero colorRes is used as the layout resource, and
 * the submenu listener or the action receives the click.
 */
package app.menu;

import android.view.View;

public class MenuItem2 {
    public boolean activated = false;
    public MenuAction action;
    public int backgroundRes;
    public MenuItemClickListener clickListener;
    public int colorRes;
    public boolean checkable = false;
    public String contentDescription;
    public boolean enabled = true;
    public int iconRes;
    public int kind;
    public PositionListener submenu;
    public String subtitle;
    public Object tag;
    public String title;
    public int tintRes;
    /**
     * The item's action needs the network or downloaded content; with neither it cannot run.
     */
    public boolean needsDownload;

    public interface MenuItemClickListener {
        void onMenuItemClick(View view);
    }

    public interface PositionListener {
        void onItemSelected(int position);
    }

    public MenuItem2() {
    }

    public MenuItem2(int kind, int iconRes, String title, String subtitle, PositionListener positionListener) {
        this.kind = kind;
        this.iconRes = iconRes;
        this.title = title;
        this.subtitle = subtitle;
        this.submenu = positionListener;
    }

    public MenuItem2(int iconRes, String title, String subtitle, boolean activated, PositionListener positionListener) {
        this(0, iconRes, title, subtitle, positionListener);
        this.activated = activated;
    }

    /**
     * Builds a regular row that runs the action on click; subtitle stays null and no
     * PositionListener is set.
     */
    public MenuItem2(int iconRes, String title, MenuAction menuAction) {
        this.kind = 0;
        this.iconRes = iconRes;
        this.title = title;
        this.action = menuAction;
    }
}
