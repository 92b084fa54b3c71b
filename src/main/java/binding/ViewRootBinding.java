package binding;

import android.view.View;

/**
 * A layout's views, bound once after inflation; {@link #getRoot()} is the inflated layout.
 */
public interface ViewRootBinding {
    View getRoot();
}
