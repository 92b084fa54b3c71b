/*
 * Builds the newspaper page view's header and bottom-menu bar. An instance initializer inflates
 * the page_view_toolbar layout into this RelativeLayout, looks up its views and attaches click
 * listeners; the public methods then toggle visibility, icons and texts. setItem stores the
 * LibraryItem, picks a masthead image for the current night-mode setting, formats the issue date
 * and then calls updateTitle. updateTitle reads the item's article map to show the current page
 * position, and because it dereferences page, setItem has to run before it is called from outside.
 * dispatchAction hands a PageModes event to the shared EventBus.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.articles.ClickDispatcher;
import app.articles.ClickListener;
import app.articles.ClickListener2;
import app.articles.ClickListener3;
import app.ads2.DeviceTypes;
import app.events.PageModes;
import app.library.LibraryItem;

import articles.Page;
import articles.ParseContext;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.pageslider.PageSliderCompact;
import com.evsanor.pressreader.android.search.SearchView;

import java.io.File;
import java.util.List;
import java.util.Locale;

import app.bus.EventBus;
import logging.Logger;
import theme.ThemeUtils;
import ui.ViewActionClickListener;

public class PageViewToolbar extends RelativeLayout {

    public static final int DEFAULT_STATE = 0;

    // Header
    public final TextView titleText;
    public final TextView positionText;
    public final ImageView mastHead;
    public final View topBar;
    public final ImageView pageModeButton;
    public final PageSliderCompact pageSlider;
    public final SearchView searchView;

    // Bottom menu
    public View bottomBar;
    public final ImageView shareButton, listenButton, switchButton, bookmarkButton;
    public final View switchSpacer;

    /**
     * Set by setItem and null until then; updateTitle dereferences it without a check.
     */
    public LibraryItem page;
    /**
     * Date formatted with the date_format_1 pattern in setItem. updateTitle puts it before the
     * page position, or shows it alone when no pages are known.
     */
    public String dateText;


    {
        // Java runs this initializer after super(context, attrs) returns, so getContext() is
        // already valid and the final view fields are assigned for any constructor. Most lookups
        // are null-checked, so the code tolerates a layout without those views.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.page_view_toolbar, this);
        topBar = view.findViewById(R.id.pageViewToolbarTop);

        searchView = view.findViewById(R.id.searchView);
        if (searchView != null) {
            searchView.setIconifiedByDefault(true);
        }

        titleText = findViewById(R.id.title);
        mastHead = findViewById(R.id.title_masthead);

        positionText = findViewById(R.id.title_current_position);
        pageSlider = findViewById(R.id.pageSliderCompact);

        pageModeButton = findViewById(R.id.icPageMode);
        // Unlike most other lookups this one isn't null-checked, so the layout has to contain
        // icPageMode.
        pageModeButton.setOnClickListener(new ViewActionClickListener(this, 1));

        ImageView moreButton = findViewById(R.id.icMore);
        if (moreButton != null)
            moreButton.setOnClickListener(new ToolbarModeClickListener(this, PageModes.Mode.More));

        // Tablets get home and page-slider icons that post toolbar modes; other devices get only a
        // back icon.
        if (DeviceTypes.isTablet()) {
            ImageView homeIcon = findViewById(R.id.icHome);
            if (homeIcon != null)
                homeIcon.setOnClickListener(new ToolbarModeClickListener(this, PageModes.Mode.Title));

            if (findViewById(R.id.icPageSlider) != null)
                findViewById(R.id.icPageSlider).setOnClickListener(new ToolbarModeClickListener(this, PageModes.Mode.PageSlider));
        } else {
            ImageView backIcon = findViewById(R.id.back);
            if (backIcon != null)
                backIcon.setOnClickListener(new PageViewNavClickListener(this, 0));
        }

        bottomBar = findViewById(R.id.bottom);

        View tocButton = findViewById(R.id.tools_toc);
        if (tocButton != null)
            tocButton.setOnClickListener(new ClickDispatcher(this, 1));

        listenButton = findViewById(R.id.iv_tools_listen);
        if (listenButton != null)
            listenButton.setOnClickListener(new ClickListener2(this, 1));

        switchButton = findViewById(R.id.tools_switch_to_sf);
        if (switchButton != null)
            switchButton.setOnClickListener(new ClickListener3(this, 1));

        switchSpacer = findViewById(R.id.tools_switch_to_sf_blank_space);

        ImageView moreActions = findViewById(R.id.tools_more);
        if (moreActions != null) {
            moreActions.setOnClickListener(new PageViewMoreClickListener(this, 0));
        }

        shareButton = findViewById(R.id.tools_share);
        if (shareButton != null)
            shareButton.setOnClickListener(new ClickListener(this, 1));

        bookmarkButton = findViewById(R.id.tools_bookmark);
        if (bookmarkButton != null)
            bookmarkButton.setOnClickListener(new PageViewActionClickListener(this, 0));

	    // With false the page-mode button shows the i_doublepage drawable.
	    setDoublePage(false);
    }

    public PageViewToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	// Turns the home icon into a back button
	public final void applyBackIcon(){
		// Image, click listener and accessibility description are replaced together so the icon's
		// look and action stay in step; nothing happens if the layout has no icHome.
		ImageView view = findViewById(R.id.icHome);
		if (view != null){
			view.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_back_black_24dp));
			view.setOnClickListener(new PageViewNavClickListener(PageViewToolbar.this, 0));
			view.setContentDescription(getContext().getString(R.string.back_desc));}
	}

    /**
     * Other components learn of the mode change only through the EventBus; the toolbar keeps no
     * mode state of its own.
     */
    public final void dispatchAction(PageModes.Mode mode, View v) {
        EventBus.instance.post(new PageModes(mode, v));
    }

    public SearchView getSearchView() {
        return searchView;
    }

    public void setTitle(String value) {
        if (titleText != null)
            titleText.setText(value);
    }

	public void setItem(LibraryItem page) {

	    this.page = page;

        if (DeviceTypes.isTablet()) {
            // Which view gets aligned to the parent's right edge depends on page.isRightToLeft(); page
            // must be non-null here.
            View actionsContainer = findViewById(page.isRightToLeft() ? R.id.icHome : R.id.pageViewToolbarTopRight);
            if (actionsContainer != null) {
                ((RelativeLayout.LayoutParams) actionsContainer.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        }

        // Night mode selects the white masthead and day mode the colour one. If the matching file
        // doesn't exist, the masthead view is left as it was and the other file isn't tried.
        boolean iswhite = ThemeUtils.isNightMode(getContext());
        if (this.page.getWhiteMastheadFile().exists() && iswhite)
            setMastHead(this.page.getWhiteMastheadFile());
        else if (this.page.getColorMastheadFile().exists() && !iswhite)
            setMastHead(this.page.getColorMastheadFile());

        // Locale.getDefault() makes the date follow the device language.
        dateText = this.page.getFormattedDate(getResources().getString(R.string.date_format_1), Locale.getDefault());
        // false asks for the single page number; callers pass true for the spread form.
        updateTitle(false);
    }

	public void setMastHead(File imageFile) {
        if (mastHead != null) {
            try {
                // decodeFile returns null rather than throwing for an unreadable image, so the
                // null check turns that case into an exception and sends it to the catch block.
                Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                if (bitmap == null)
                    throw new IllegalStateException("Masthead could not be decoded: " + imageFile.getAbsolutePath());
                mastHead.setImageBitmap(bitmap);
                mastHead.setVisibility(VISIBLE);
                titleText.setVisibility(GONE);
            } catch ( Throwable e ) {
                Logger.error(e);
                mastHead.setVisibility(GONE);
	            titleText.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * When dateText is empty only the page text is shown. With no article map or an empty page
     * list, only dateText is shown and the page slider isn't prepared.
     */
    public final void updateTitle(boolean isSpread) {

        if (positionText == null)
            return;

        // Made visible on every call, including the date-only fallback.
        positionText.setVisibility(VISIBLE);

        ParseContext articleMap = page.articleMap;
        if (articleMap != null) {
            List<Page> pages = articleMap.getPages(false);
            if (pages != null && pages.size() > 0) {

                // currentPage is 1-based; index 0 or one past the list size throws.
                Page page = pages.get(this.page.currentPage - 1);
                String pageStr;
                // A spread shows two numbers only for an inner page. The order is swapped when the
                // issue reads right to left, e.g. "5, 4" instead of "4, 5".
                if (isSpread && !page.isLeftmost() && !page.isRightmost()) {
                    if (this.page.isRightToLeft())
                        pageStr = String.format(getContext().getString(R.string.title_page_spread), page.number + 1, page.number, this.page.getIssueNumber());
                    else
                        pageStr = String.format(getContext().getString(R.string.title_page_spread), page.number, page.number + 1, this.page.getIssueNumber());
                }
                else {
                    pageStr = String.format(getContext().getString(R.string.title_page), page.number, this.page.getIssueNumber());
                }

                String title = TextUtils.isEmpty(dateText) ? pageStr : String.format("%1$s · %2$s", dateText, pageStr);
                positionText.setText(title);
                if (pageSlider != null)
                    pageSlider.prepareForShow();
                return;
            }
        }
        positionText.setText(dateText);
    }

    /**
     * INVISIBLE keeps the top bar's space in the layout, while the bottom bar uses GONE and
     * releases it.
     */
    public void setTopVisibility(boolean visible) {
        topBar.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

	/**
	 * Lets the page slider be shown or hidden separately from the bottom bar; the one-argument
	 * overload ties both to the same flag.
	 */
	public void setBottomVisibility(boolean visible, boolean docCurrentFocus) {
        if (bottomBar != null)
            bottomBar.setVisibility(visible ? VISIBLE : GONE);
        if (pageSlider != null)
            pageSlider.setVisibility(docCurrentFocus ? VISIBLE : GONE);
    }

	public void setBottomVisibility(boolean visible) {
        if (bottomBar != null)
            bottomBar.setVisibility(visible ? VISIBLE : GONE);
        if (pageSlider != null)
            pageSlider.setVisibility(visible ? VISIBLE : GONE);
    }

	public void setDoublePageVisibility(boolean visible) {
		if (pageModeButton != null)
			pageModeButton.setVisibility(visible ? VISIBLE : GONE);
	}

	/**
	 * true shows the i_singlepage drawable and false shows i_doublepage.
	 */
	public void setDoublePage(boolean doublePage) {
        if (pageModeButton != null)
            pageModeButton.setImageResource(doublePage ? R.drawable.i_singlepage : R.drawable.i_doublepage);
    }

}
