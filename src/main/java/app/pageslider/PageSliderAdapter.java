/*
 * RecyclerView adapter for the page slider, where each row is a SliderItem from the controller's
 * pendingItems holding up to two pages. The constructor measures each page's width from its
 * decoded image bounds and sums the item widths into totalSpan. Binding passes both pages to the
 * holder's two page views. It then shows section markers and labels depending on whether the pages
 * and their neighbours share the current page's section and filter. Item ids are plain positions,
 * and clicks on either page view go to one shared ActionClickListener.
 */
package app.pageslider;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.pageslider.PageSliderController;
import com.evsanor.pressreader.android.pageslider.PageSliderPageView;

import app.ui.overlay.RecyclingAdapter;
import articles.Page;
import imaging.PageImageLoader;
import app.library.LibraryItem;
import app.flow.listeners.ActionClickListener;

import java.util.Iterator;

public abstract class PageSliderAdapter extends RecyclingAdapter {

    public final Context context;
    public final PageSliderController slider;
    public final ActionClickListener clickListener;
    /**
     * Computed once in the constructor from the items present at that time.
     */
    public int totalSpan;

    public PageSliderAdapter(Context context, PageSliderController slider)
    {
        // This ActionClickListener (kind 1) receives this adapter; onCreateViewHolder attaches it
        // to both page views of every holder.
        clickListener = new ActionClickListener(this, 1);
        this.context = context;
        this.slider = slider;
        int i = 0;
        for(; i < this.slider.pendingItems.size(); i++) {
            SliderItem sliderItem = this.slider.pendingItems.get(i);
            int width = 0;
            // A missing page contributes a width of 0.
            sliderItem.leftWidth = sliderItem.leftPage != null ? measurePageWidth(sliderItem.leftPage) : width;
            sliderItem.rightWidth = sliderItem.rightPage != null ? measurePageWidth(sliderItem.rightPage) : width;
            // Only the first and last items get a divider of half sliderItemPadding, while inner
            // items get 0. For example, a padding of 20 gives 10 at each end.
            width = i != 0 && i != this.slider.pendingItems.size() - 1 ? width : (int)(SliderItem.sliderItemPadding / 2.0F);
            sliderItem.dividerWidth = width;
        }

        // The widths are summed only after every item's widths have been assigned by the loop
        // above.
        for(Iterator i1 = this.slider.pendingItems.iterator(); i1.hasNext();) {
            SliderItem sliderItem = (SliderItem)i1.next();
            totalSpan = sliderItem.getTotalWidth() + totalSpan;
        }

        // Stable ids are the positions returned by getItemId, so an id follows the slot rather
        // than the content.
        setHasStableIds(true);
    }

    /**
     * Only forwards to the onPageClick hook, which does nothing unless overridden.
     */
    public void attachPageView(PageSliderPageView pagesliderpageview) {
        onPageClick(pagesliderpageview);
    }

    /** A tap on a page of the slider. */
    public void onPageClick(PageSliderPageView pageSliderPageView) {
    }

    /**
     * Uses outWidth from the bounds decoded for the page's library item at
     * PageSliderPageView.imageHeight; no bitmap pixels are needed.
     */
    public int measurePageWidth(Page page) {
        LibraryItem libraryItem = page.layout.getLibraryItem();
        return PageImageLoader.decodeBounds(libraryItem, page.number, PageSliderPageView.imageHeight).outWidth;
    }

    public final SliderItem getItem(int position) {
        return slider.pendingItems.get(position);
    }

    @Override
    public final int getItemCount() {
        return slider.pendingItems.size();
    }

    @Override
    public final long getItemId(int position) {
        return (long)position;
    }

    /**
     * Linear scan over pendingItems that returns the first item whose left or right page equals
     * page, or -1 for a null page or no match.
     */
    public final int indexOfPage(Page page) {
        int i = 0;
        int j = -1;
        if(page != null) {
            while(i < slider.pendingItems.size()) {
                SliderItem sliderItem = slider.pendingItems.get(i);
                if(page.equals(sliderItem.leftPage) || page.equals(sliderItem.rightPage)) {
                    j = i;
                    break;
                }
                i++;
            }
        }
        return j;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewholder1, int i) {
        SectionHolder viewHolder = (SectionHolder) viewholder1;
        PageSliderController slider = this.slider;
        SliderItem sliderItem = slider.pendingItems.get(i);
        // The current page drives all section highlighting below. When it is null, both section
        // markers are hidden and the dividers shown.
        Page page = this.slider.resolveCurrentPage();
        viewHolder.sliderItem = sliderItem;
        // Alpha and the double label are reset because holders are recycled and may still carry an
        // earlier item's state.
        viewHolder.sectionText.setAlpha(1.0F);
        viewHolder.sectionRightText.setAlpha(1.0F);
        viewHolder.sectionDoubleText.setAlpha(1.0F);
        viewHolder.sectionDoubleText.setText("");
        viewHolder.pageSliderPageView.bind(slider, viewHolder.sliderItem.leftPage, page);
        viewHolder.pageViewRight.bind(slider, viewHolder.sliderItem.rightPage, page);
        // The current page's filter, compared by identity with each side's filter.
        SliderPage sliderPage = slider.findFilter(page);
        // The left marker shows only when the left page matches the current page's section and
        // filter, and the page reported by its rightPage() has a non-empty, equal section.
        // Otherwise the left divider is shown instead, if the layout has one.
        if(sliderItem.leftPage != null && page != null && sliderItem.leftPage.section.equals(page.section) && slider.findFilter(sliderItem.leftPage) == sliderPage && sliderItem.leftPage.rightPage() != null && !TextUtils.isEmpty(sliderItem.leftPage.rightPage().section) && sliderItem.leftPage.rightPage().section.equals(page.section)) {
            viewHolder.sectionLeft.setVisibility(View.VISIBLE);
            if(viewHolder.dividerLeft != null) {
                viewHolder.dividerLeft.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.sectionLeft.setVisibility(View.INVISIBLE);
            if(viewHolder.dividerLeft != null) {
                viewHolder.dividerLeft.setVisibility(View.VISIBLE);
            }
        }
        // Mirror of the left rule, using the right page and its leftPage() neighbour.
        if(sliderItem.rightPage != null && page != null && sliderItem.rightPage.section.equals(page.section) && slider.findFilter(sliderItem.rightPage) == sliderPage && sliderItem.rightPage.leftPage() != null && !TextUtils.isEmpty(sliderItem.rightPage.leftPage().section) && sliderItem.rightPage.leftPage().section.equals(page.section)) {
            viewHolder.sectionRight.setVisibility(View.VISIBLE);
            if(viewHolder.dividerRight != null) {
                viewHolder.dividerRight.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.sectionRight.setVisibility(View.INVISIBLE);
            if(viewHolder.dividerRight != null) {
                viewHolder.dividerRight.setVisibility(View.VISIBLE);
            }
        }
        viewHolder.bindSectionText(viewHolder.sliderItem.leftPage, viewHolder.sectionText);
        viewHolder.bindSectionText(viewHolder.sliderItem.rightPage, viewHolder.sectionRightText);
        // When both pages share a section and either single label is visible after
        // bindSectionText, one double label with the left page's section replaces both single
        // labels. A getVisibility() result of 0 is VISIBLE.
        if(viewHolder.sliderItem.leftPage != null && viewHolder.sliderItem.rightPage != null && viewHolder.sliderItem.leftPage.section.equals(viewHolder.sliderItem.rightPage.section) && (viewHolder.sectionText.getVisibility() == View.VISIBLE || viewHolder.sectionRightText.getVisibility()== 0)) {
            SectionHolder.applyText(viewHolder.sliderItem.leftPage, viewHolder.sectionDoubleText);
            viewHolder.sectionDoubleText.setVisibility(View.VISIBLE);
            viewHolder.sectionText.setVisibility(View.INVISIBLE);
            viewHolder.sectionRightText.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.sectionDoubleText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        SectionHolder viewHolder = newViewHolder();
        // A single listener serves both page views, so it has to work out which view was clicked.
        viewHolder.pageSliderPageView.setOnClickListener(clickListener);
        viewHolder.pageViewRight.setOnClickListener(clickListener);
        return viewHolder;
    }

    public SectionHolder newViewHolder() {
        // The view is inflated with a null parent, so layout params declared on the layout's root
        // are not applied from a parent.
        return new SectionHolder(LayoutInflater.from(context).inflate(R.layout.page_slider_pages, null));
    }
}
