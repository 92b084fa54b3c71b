/*
 * Supplies menu rows to a list view from MenuItem2 objects, choosing the row form from each item's
 * kind: 1 builds a section header, 2 a thin divider strip, and any other value a regular row
 * inflated from a layout resource. Regular rows are recycled only when the offered view came from
 * the same layout. They are then filled with icon, title and subtitle or caption, coloured by the
 * enabled flag, and given click listeners that run the item's MenuAction or report the position to
 * its PositionListener. All views are built in a context wrapped in the base DayNight theme.
 */
package app.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.camdennews.android.R;

import app.ads2.DeviceTypes;

import java.util.List;

import app.text.CacheKeys;
import androidx.core.content.ContextCompat;

public class MenuAdapter extends BaseAdapter {
    public int headerLayoutRes = R.layout.menu_list_item_header_light;
    /**
     * Every inflated row and every colour lookup resolves against this wrapper.
     */
    public final ContextThemeWrapper themedContext;
    public List<? extends MenuItem2> items;
    public int itemLayoutRes = R.layout.menu_list_item_light;

    public MenuAdapter(Context context, List<MenuItem2> list, int theme) {
        this.items = list;
        this.themedContext = new ContextThemeWrapper(context, R.style.Theme_Pressreader_Base_DayNight);
    }

    public MenuAdapter(Context context, List<MenuItem2> list) {
        this(context, list, R.style.Theme_Pressreader_Base_DayNight);
    }

    @Override
    public final MenuItem2 getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every position reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public final int getCount() {
        List<? extends MenuItem2> list = this.items;
        return list != null ? list.size() : 0;
    }

    @Override
    @SuppressLint("ResourceType")
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItem2 item = this.items.get(position);
        String description = null;
        if (convertView != null) {
            convertView.setContentDescription(null);
        }
        int kind = item.kind;
        int gone = 8;
        // kind 1 is a section header
        if (kind == 1) {
            // Headers are inflated fresh on each call and never reuse convertView.
            View header = LayoutInflater.from(themedContext).inflate(headerLayoutRes, parent, false);
            String title = item.title;
            TextView titleView = (TextView) header.findViewById(R.id.title);
            if (titleView != null) {
                if (title == null) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setText(title);
                    titleView.setVisibility(View.VISIBLE);
                }
            }
            View divider = header.findViewById(R.id.divider);
            if (divider != null) {
                // 0 is View.VISIBLE and gone holds GONE's value 8, so the divider shows on every
                // header except one at position 0.
                divider.setVisibility(position != 0 ? 0 : gone);
            }
            return header;
        }
        // kind 2 is a plain separator line
        if (kind == 2) {
            View separator = new LinearLayout(themedContext);
            // Height is 4 dp in pixels, e.g. 4 * 2.0 = 8 px at density 2; the int cast drops any
            // fraction.
            separator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (4 * DeviceTypes.density)));
            ContextThemeWrapper context = themedContext;
            separator.setBackgroundColor(ContextCompat.getColor(context, R.color.colorDivider));
            return separator;
        }
        // A non-zero colorRes is used as the row's layout resource; 0 falls back to itemLayoutRes.
        int layoutRes = item.colorRes;
        if (layoutRes == 0) {
            layoutRes = this.itemLayoutRes;
        }
        // The view's id records the layout that built it, so a recycled view is reused only when
        // it came from this same layout; any other view is replaced by a fresh inflation.
        if (convertView == null || convertView.getId() != layoutRes) {
            convertView = LayoutInflater.from(new ContextThemeWrapper(themedContext, R.style.Theme_Pressreader_Base_DayNight))
                    .inflate(layoutRes, parent, false);
            convertView.setId(layoutRes);
        }
        int backgroundRes = item.backgroundRes;
        // Only positive ids are applied; with 0 the view keeps the background it already has.
        if (backgroundRes > 0) {
            convertView.setBackgroundResource(backgroundRes);
        }
        convertView.setActivated(item.activated);
        // Caption items fill the subtitle from caption, hiding it when the caption is null or
        // empty; the subtitle binding below skips these items.
        if (this.items.get(position) instanceof CaptionMenuItem) {
            CaptionMenuItem captioned = (CaptionMenuItem) this.items.get(position);
            TextView subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
            if (subtitleView != null) {
                subtitleView.setVisibility(TextUtils.isEmpty(captioned.caption) ? 8 : 0);
                subtitleView.setText(captioned.caption);
            }
        }
        MenuItem2.MenuItemClickListener clickListener = item.clickListener;
        // A custom listener takes over binding: it gets the row view, and the default icon, title,
        // subtitle and extra-icon setup is skipped.
        if (clickListener != null) {
            clickListener.onMenuItemClick(convertView);
        } else {
            MenuItemViewHolder holder = new MenuItemViewHolder(convertView);
            ImageView icon = holder.icon;
            int defaultColor = R.color.colorOnSecondary;
            if (icon != null) {
                icon.setImageResource(item.iconRes);
                int tintRes = item.tintRes;
                // The item's own tint applies only while enabled; otherwise enabled rows get
                // colorOnSecondary and disabled rows colorOverlays, the same pair the title text
                // uses.
                if (tintRes != 0 && item.enabled) {
                    ImageView iconView = holder.icon;
                    ContextThemeWrapper context = themedContext;
                    iconView.setColorFilter(ContextCompat.getColor(context, tintRes));
                } else {
                    ImageView iconView = holder.icon;
                    ContextThemeWrapper context = themedContext;
                    int colorRes = item.enabled ? R.color.colorOnSecondary : R.color.colorOverlays;
                    iconView.setColorFilter(ContextCompat.getColor(context, colorRes));
                }
            }
            TextView titleView = holder.title;
            if (titleView != null) {
                titleView.setText(item.title);
                TextView titleText = holder.title;
                ContextThemeWrapper context = themedContext;
                int textColor = !item.enabled ? R.color.colorOverlays : defaultColor;
                titleText.setTextColor(ContextCompat.getColor(context, textColor));
            }
            TextView subtitleView = holder.subtitle;
            if (subtitleView != null && !(item instanceof CaptionMenuItem)) {
                subtitleView.setText(item.subtitle);
                holder.subtitle.setVisibility(TextUtils.isEmpty(item.subtitle) ? 8 : 0);
            }
            ImageView extraIcon = holder.extraIcon;
            if (extraIcon != null) {
                extraIcon.setImageResource(0);
                holder.extraContainer.setVisibility(View.GONE);
            }
        }
        if (item.submenu != null) {
            convertView.setOnClickListener(new MenuItemPositionHandler(item, position));
        }
        // Both handlers go on the same view, so an item with both a submenu and an action ends up
        // running only the action.
        if (item.action != null) {
            convertView.setOnClickListener(new MenuItemClickHandler(item));
        }
        convertView.setEnabled(item.enabled);
        String label;
        if (!TextUtils.isEmpty(item.contentDescription)) {
            label = item.contentDescription;
        } else {
            label = item.title;
        }
        // The label is contentDescription when non-empty, else title, passed to CacheKeys.key with
        // "Popup"; when both are empty the description stays null.
        convertView.setContentDescription(!TextUtils.isEmpty(label) ? CacheKeys.key("Popup", label) : description);
        return convertView;
    }
}
