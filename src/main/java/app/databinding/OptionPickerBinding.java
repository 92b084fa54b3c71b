/*
 * Holds the option picker's views as final fields set once: the root LinearLayout and a nested
 * InfoPanel with its option view. inflate finds both views and builds the InfoPanel before the
 * outer binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.settings.OptionView;
import binding.ViewRootBinding;
import com.evsanor.camdennews.android.R;

/**
 * The views of the option picker layout (option_picker): its info panel, whose extra info view
 * shows the picked option and its description.
 */
public final class OptionPickerBinding implements ViewRootBinding {
    public final LinearLayout root;
    public final InfoPanel infoPanel;

    /** The views of the info panel (option_info_panel). */
    public static final class InfoPanel {
        public final LinearLayout root;
        public final OptionView extraInfoView;

        public InfoPanel(LinearLayout root, OptionView extraInfoView) {
            this.root = root;
            this.extraInfoView = extraInfoView;
        }
    }

    public OptionPickerBinding(LinearLayout root, InfoPanel infoPanel) {
        this.root = root;
        this.infoPanel = infoPanel;
    }

    public static OptionPickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root rather than the parent,
        // which the cast below needs. Attaching then happens by hand, and only when there is a
        // non-null parent.
        View root = inflater.inflate(R.layout.option_picker, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        // Without an info_panel, panel is null and the next line throws. extra_info_view is looked
        // up only inside the panel.
        LinearLayout panel = root.findViewById(R.id.info_panel);
        return new OptionPickerBinding((LinearLayout) root, new InfoPanel(panel, panel.findViewById(R.id.extra_info_view)));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
