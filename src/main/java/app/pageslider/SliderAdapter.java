/*
 * Abstract RecyclerView adapter that lists the controller's filters, a list of SliderPage items,
 * as section labels. On construction and on reset it measures every label offline with one
 * throwaway holder, storing each size on its SliderPage and the sum in totalWidth. Binding marks
 * an item selected when its page range contains the controller's current page. All holders share
 * one click listener, and subclasses may override onSectionClick, which bindSection forwards to.
 */
package app.pageslider;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import articles.Page;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.pageslider.PageSliderController;

import app.ads2.DeviceTypes;

import app.ui.ClickHandler;

public abstract class SliderAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final PageSliderController sliderData;

    // single listener shared by all holders
    public final ClickHandler clickListener = new ClickHandler(this, 1);

    /**
     * Sum of measuredWidth over all filters as of the last measureItems call; on phones this sums
     * heights, not widths.
     */
    public int totalWidth;

    public SliderAdapter(Context context, PageSliderController controller) {
        this.context = context;
        this.sliderData = controller;
        // Needs the filters list to be filled already; later changes to it are not reflected in
        // the sizes until reset is called.
        measureItems();
        setHasStableIds(true);
    }

    public final void measureItems() {
        // Cleared first so repeated calls give the current sum instead of adding to the old one.
        totalWidth = 0;
        final Point screenSize = DeviceTypes.getScreenSize(context);
        // One holder is reused to measure every label. It is inflated without a parent, so layout
        // params are set by hand. A null parentView is fine here because updateScale, its only
        // user, is not called.
        final SectionViewHolder holder = new SectionViewHolder(LayoutInflater.from(context).inflate(R.layout.page_slider_section, null), null);
        holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        for (SliderPage item: sliderData.filters) {
            holder.item = item;
            holder.textView.setText(item.label);
            holder.itemView.setTag(holder);

            if(DeviceTypes.isTablet()) {
                // Tablets measure with no limit and keep the width; phones cap the width at the
                // screen width and keep the height, so on phones measuredWidth holds a height.
                holder.itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                item.measuredWidth = holder.itemView.getMeasuredWidth();
            } else {
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(screenSize.x, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
                item.measuredWidth = holder.itemView.getMeasuredHeight();
            }
            totalWidth += item.measuredWidth;
        }
    }

    /** Drops the cached item sizes (e.g. after a configuration change) and measures again. */
    public final void reset() {
        for (SliderPage item : sliderData.filters) {
            item.measuredWidth = 0;
        }
        measureItems();
    }

    public final SliderPage getItem(int index){
        return sliderData.filters.get(index);
    }

    @Override
    public final int getItemCount() {
        return sliderData.filters.size();
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position, so ids stay stable only while the filters list keeps its order.
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final SectionViewHolder holder = (SectionViewHolder) viewHolder;
        holder.item = sliderData.filters.get(position);
        holder.textView.setText(holder.item.label);
        holder.itemView.setTag(holder);

        final Page currentPage = sliderData.getCurrentPage();
        final SliderPage item = holder.item;
        // Selection is recomputed from the current page on each bind, so a label's highlight
        // changes only when it is bound again.
        item.selected = item.containsPage(currentPage);
        holder.rootView.setSelected(holder.item.selected);
        holder.textView.setTextColor(holder.item.selected ? SectionViewHolder.selectedColor : SectionViewHolder.defaultColor);
        // On phones updateScale then replaces this text colour with one that depends on the
        // holder's position.
        holder.updateScale();
    }

    /**
     * Forwards to onSectionClick, which does nothing unless a subclass overrides it.
     */
    public void bindSection(SectionViewHolder holder) {
        onSectionClick(holder);
    }

    /** A tap on a section of the slider. */
    public void onSectionClick(SectionViewHolder holder) {
    }
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final SectionViewHolder holder = new SectionViewHolder(
                LayoutInflater.from(context).inflate(R.layout.page_slider_section, null), parent);
        // Every holder gets the same clickListener, built with this adapter.
        holder.itemView.setOnClickListener(clickListener);

        return holder;
    }
}
