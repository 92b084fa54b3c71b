/*
 * RecyclerView holder for one section label in the slider, with shared colours loaded once from
 * app resources when the class is first used. refresh re-applies the label of the bound SliderPage
 * and calls updateScale. On phones, updateScale scales, fades and tints the label by how far its
 * top lies from a point near the middle of the parent. On tablets it changes nothing.
 */
package app.pageslider;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.camdennews.android.R;

import androidx.core.content.ContextCompat;

import app.ads2.DeviceTypes;

import app.di4.AppContainer;

public final class SectionViewHolder extends RecyclerView.ViewHolder {
    public static final ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    public static final int selectedColor;
    public static final int defaultColor;
    public static final int overlayColor;
    public final View rootView;
    public SliderPage item;
    public final TextView textView;
    public View contentRoot;
    public final ViewGroup parentView;

    static {
        // Runs once when the class loads, so AppContainer must already hold an app context before
        // any holder is created or these colours are read.
        final Context context = AppContainer.current().appContext;
        selectedColor = ContextCompat.getColor(context, R.color.colorPrimary);
        defaultColor = ContextCompat.getColor(AppContainer.current().appContext, R.color.colorOnSecondary);
        overlayColor = ContextCompat.getColor(AppContainer.current().appContext, R.color.colorOverlays);
    }

    public SectionViewHolder(View itemView, ViewGroup parentView) {
        super(itemView);
        rootView = itemView;
        this.parentView = parentView;
        contentRoot = itemView.findViewById(R.id.root);
        // Tablets and phones use different text views from the same layout.
        int viewId = DeviceTypes.isTablet() ? R.id.text : R.id.textPhone;
        textView = itemView.findViewById(viewId);
        textView.setVisibility(View.VISIBLE);
        if (!DeviceTypes.isTablet()) {
            // Phones drop the item's background; tablets keep the one from the layout.
            itemView.setBackgroundResource(0);
        }
    }
    /** Redraws the holder's scale and colour for its current position and selection. */
    public final void refresh() {
        if (item != null) {
            textView.setText(item.label);
            updateScale();
        }
    }

    public final void updateScale() {
        if (!DeviceTypes.isTablet()) {
            // On phones this needs item and parentView to be set. maxViewHeight is the reference
            // top: half the parent height minus 44dp. With parentHeight 1000 and density 2 it is
            // 500 - 88 = 412. An item whose top is 412 gets scale 1, one at top 206 gets 1 -
            // 206/588 ≈ 0.65, and the scale drops below zero once the distance passes 588.
            int parentHeight = parentView.getMeasuredHeight();
            int maxViewHeight = (int) (parentHeight/2f) - (int) (44 * DeviceTypes.density);
            float delta = Math.abs(maxViewHeight - itemView.getTop());
            float scale = 1f - delta / (1f * (parentHeight - maxViewHeight));
            if (item.selected) {
                textView.setTextColor(selectedColor);
            } else {
                // Unselected labels blend from overlayColor at scale 0 toward defaultColor at
                // scale 1.
                final int color = (int) colorEvaluator.evaluate(scale, overlayColor, defaultColor);
                textView.setTextColor(color);
            }
            contentRoot.setScaleX(scale);
            contentRoot.setScaleY(scale);
            // Alpha is all or nothing: a scale of zero or below hides the label, and any positive
            // scale shows it fully opaque.
            contentRoot.setAlpha(scale <= 0 ? 0f : 1f);
        }
    }
}
