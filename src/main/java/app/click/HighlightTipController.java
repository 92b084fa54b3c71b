/*
 * Tooltip binder for the highlight tip. canShow requires the user guide to be enabled, the flow
 * fragment closed and the page slider hidden before deferring to the base class. collectItems
 * filters tip ids through the preferences, stores the largest highlight rectangle of the current
 * render view in view.highlightRect and drops the tip id when there is nothing to anchor. When the
 * id remains, it sets the text and places the tooltip. renderItems then shows or hides the tip
 * view depending on whether the id is still in the list.
 */
package app.click;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import app.ads2.DeviceTypes;
import app.di4.AppContainer;
import app.library.LibraryItem;
import articles.ParseContext;
import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.newspaperview.HighlightRegion;
import com.evsanor.pressreader.android.tooltips.ToolTipView;
import app.ui.dialog2.TooltipBinder;

import java.util.ArrayList;
import java.util.List;

public final class HighlightTipController extends TooltipBinder {
    public final NewspaperView view;

    public HighlightTipController(NewspaperView view, Activity activity, View view2) {
        super(activity, view2);
        this.view = view;
    }

    @Override
    public final boolean canShow() {
        // The checks run in order: config, open flow fragment, visible slider, then the base
        // class.
        if (!AppContainer.current().getAppConfiguration().userGuide.enabled) {
            return false;
        }
        RouterFragment routerFragment = this.view.flowFragment;
        if (routerFragment != null && routerFragment.isOpened()) {
            return false;
        }
        if (this.view.pageSlider.controller.visible) {
            return false;
        }
        return super.canShow();
    }

    @Override
    public final void renderItems(View view, List<String> list) {
        ((ToolTipView) this.contentView.findViewById(R.id.tipsHighlight)).setVisibility(list.contains("newspaper_view_highlight_invisibility") ? 0 : 8);
    }

    @Override
    public final void collectItems(List<String> list) {
        NewspaperView newspaperView = this.view;
        // Cleared on each pass so a rectangle from an earlier page cannot anchor the tip.
        newspaperView.highlightRect = null;
        // filterTips is given the list and the single highlight tip id; later steps only check
        // whether that id is still in the list.
        newspaperView.preferences.filterTips(list, new String[]{"newspaper_view_highlight_invisibility"});
        if (list.contains("newspaper_view_highlight_invisibility")) {
            ParseContext parseContext = this.view.currentItem.articleMap;
            if (parseContext != null && parseContext.hasHighlights()) {
                BaseRenderView currentRenderView = this.view.getCurrentRenderView();
                if (currentRenderView != null) {
                    currentRenderView.invalidate();
                    // Pick the largest highlighted area as the tooltip anchor
                    for (HighlightRegion highlightRegion : currentRenderView.getDisplayBox().getHighlightRegions()) {
                        if (highlightRegion != null) {
                            for (RectF rectF : highlightRegion.rects) {
                                RectF rectF2 = this.view.highlightRect;
                                // The stored rectangle is replaced only by a strictly larger area:
                                // a stored 100 by 40 (4000) gives way to 50 by 90 (4500), while an
                                // equal area keeps the earlier one.
                                if (rectF2 != null && !(rectF2.width() * this.view.highlightRect.height() < rectF.width() * rectF.height())) {
                                    continue;
                                }
                                this.view.highlightRect = rectF;
                            }
                        }
                    }
                }
            }
        }
        NewspaperView newspaperView2 = this.view;
        LibraryItem item;
        ParseContext articleMap;
        // The tip is dropped when no rectangle was found or the current item has no article map
        // with highlights; a null rectangle also covers the case where the id was already filtered
        // out.
        if (newspaperView2.highlightRect == null || (item = newspaperView2.currentItem) == null || (articleMap = item.articleMap) == null || !articleMap.hasHighlights()) {
            list.remove("newspaper_view_highlight_invisibility");
        }
        if (list.contains("newspaper_view_highlight_invisibility")) {
            ToolTipView toolTipView = (ToolTipView) this.contentView.findViewById(R.id.tipsHighlight);
            // The text width is capped at 300 density-independent pixels.
            toolTipView.getTextView().setMaxWidth((int) (DeviceTypes.density * 300.0f));
            toolTipView.getTextView().setText(this.view.getString(R.string.tips_newspaperview_highlight) + "\n" + this.view.getString(R.string.tips_newspaperview_long_tap));
            // The top bound is the action bar height minus 5dp; for example a 112 pixel bar at
            // density 2 gives 112 minus 10, which is 102.
            int dimensionPixelOffset = (int) (((float) this.view.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material)) - (DeviceTypes.density * 5.0f));
            Rect rect = new Rect(0, dimensionPixelOffset, this.view.windowContainer.getWidth(), this.view.windowContainer.getHeight());
            if (this.view.preferences.autoHideToolbars) {
                // When toolbars auto-hide, the bottom bound is raised by 25dp.
                rect.bottom = (int) (((float) rect.bottom) - (DeviceTypes.density * 25.0f));
            }
            ArrayList<Rect> arrayList = new ArrayList<>();
            if (this.view.highlightRect != null) {
                RectF rectF3 = this.view.highlightRect;
                // The float rectangle is cut to int coordinates, and every arrow position is
                // allowed.
                toolTipView.showAt(arrayList, new Rect((int) rectF3.left, (int) rectF3.top, (int) rectF3.right, (int) rectF3.bottom), rect, ToolTipView.TipArrowPosition.values());
            }
            // If showAt left the tip hidden, its id is removed so renderItems hides the view.
            if (toolTipView.getVisibility() != View.VISIBLE) {
                list.remove("newspaper_view_highlight_invisibility");
            }
        }
    }
}
