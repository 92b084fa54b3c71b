package toolbars;

import android.view.ViewGroup;

import java.util.List;

import toolbar.ScrollToolbarColorizer;

/**
 * A colorizer that knows the look of the screen hosting the toolbar: whether it is dark, and its
 * accent color.
 */
public abstract class ThemedToolbarColorizer extends ScrollToolbarColorizer {

    public boolean darkMode;

    public int accentColor;

    public ThemedToolbarColorizer(ViewGroup toolbar, List views) {
        super(toolbar, views);
    }
}
