package app.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.camdennews.android.R;

/**
 * The views of a menu row; any of them may be missing from a row layout (then null).
 */
public final class MenuItemViewHolder {
    public final ImageView icon;
    public final TextView title;
    public final TextView subtitle;
    public final ImageView extraIcon;
    public final View extraContainer;

    public MenuItemViewHolder(View view) {
        icon = view.findViewById(R.id.icon);
        title = view.findViewById(R.id.title);
        subtitle = view.findViewById(R.id.subtitle);
        extraIcon = view.findViewById(R.id.extra_icon);
        extraContainer = view.findViewById(R.id.extra_container);
    }
}
