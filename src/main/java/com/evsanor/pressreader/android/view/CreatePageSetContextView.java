/*
 * A rounded-corner context menu that lists actions for a set of pages in an issue and shows which
 * of those page sets are already saved into collections. The constructor copies the given menu
 * items into listItems and builds the views. With an existing page set it hides the title and page
 * picker and shows only the action list; otherwise it wires a page picker for the issue that
 * reports selections through a PageSelectionListener. In both cases it then zips a request for the
 * collections holding the relevant page set ids with a request for all collections. updateActions
 * rebuilds listItems from getPageSets and the current selection, and detaching from the window
 * clears every subscription held in disposables.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ads2.DeviceTypes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.Service;

import app.account2.DispatchingHandler;

import app.account3.ErrorLogConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import app.articles2.ArticleDialogContextHost;

import app.ui.overlay.CreatePageSetIdSetB;

import functions.CombineFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import io.reactivex.Single;

import articles.Issue;

import listeners.PageSelectionListener;

import app.menu.DefaultMenuAdapter;
import app.menu.MenuAction;
import app.menu.MenuItem2;
import menu.SavedPageSetItem;

import app.common.NetworkUtils;

import app.handlers.PageSetConsumer;

import social.IdItem;
import app.comments.model.PageSet;

import app.account4.CollectionsApi;
import app.account4.PageSetApi;
import io.reactivex.internal.functions.Functions;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;

public class CreatePageSetContextView extends FrameLayout {
    /**
     * Static, so it is shared by every instance and rewritten by each setupViews call;
     * dispatchDraw reads it as the clip radius in pixels.
     */
    public static float cornerRadius;
    public PagesView pagesView;
    public ListView actionsList;
    public TextView titleView;
    public PageSet existingPageSet;
    public Issue issue;
    public int leftOffset;
    /**
     * Holds the page set and collection subscriptions so that onDetachedFromWindow can cancel them
     * together.
     */
    public CompositeDisposable disposables;
    public DefaultMenuAdapter listAdapter;
    /**
     * The rows the adapter shows. It starts as a copy of menuItems and is rebuilt in place by
     * updateActions; because the adapter wraps this same list object, changes appear after
     * notifyDataSetChanged.
     */
    public ArrayList listItems;
    /**
     * The fixed base actions; updateActions appends them after the page-set rows on every rebuild.
     */
    public List<MenuItem2> menuItems;
    /**
     * When false, updateActions returns without touching the list.
     */
    public boolean allowSelection;
    public Service service;
    public ContextHost contextHost;
    /** The page shown when the view opens (1-based); the page picker starts with it selected. */
    public int position;

    public interface ContextHost {
    }


    public CreatePageSetContextView(Context context, List<MenuItem2> menuItems, Issue issue, int leftOffset, PageSet existingPageSet, ContextHost contextHost, Service service, boolean allowSelection) {
        super(context);
        this.issue = issue;
        this.leftOffset = leftOffset;
        // The page the menu is opened on, which the page picker starts with.
        this.position = leftOffset;
        this.existingPageSet = existingPageSet;
        this.contextHost = contextHost;
        this.service = service;
        this.allowSelection = allowSelection;
        this.menuItems = menuItems;
        // The list must exist before setupViews, because both adapters are built over it.
        ArrayList arrayList = new ArrayList();
        this.listItems = arrayList;
        arrayList.addAll(menuItems);
        // Created before setupViews, which adds its subscriptions to it.
        this.disposables = new CompositeDisposable();
        setupViews(context);
    }

    private void setupViews(Context context) {
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.create_pageset_context_view, this);
        // Two density-independent pixels truncated to whole pixels; for example, a density of 2.75
        // gives 5.5, stored as 5.
        cornerRadius = (int) (DeviceTypes.density * 2.0f);
        actionsList = (ListView) findViewById(R.id.context_menu_actions);
        pagesView = (PagesView) findViewById(R.id.page_set_view);
        titleView = (TextView) findViewById(R.id.title);
        // An existing page set needs no page picker, so the title and picker frames are removed
        // from layout and only the actions remain.
        if (this.existingPageSet != null) {
            findViewById(R.id.title_frame).setVisibility(View.GONE);
            findViewById(R.id.page_set_view_frame).setVisibility(View.GONE);
            DefaultMenuAdapter adapter = new DefaultMenuAdapter(context, this.listItems);
            this.listAdapter = adapter;
            actionsList.setAdapter(adapter);
        } else {
            // The listener gets this view and the shared row list, so page selections can drive
            // updateActions.
            pagesView.setListener(new PageSelectionListener(this, this.listItems));
            CreatePageSetIdSetB idSetB = new CreatePageSetIdSetB(this);

            // This branch runs only when existingPageSet is null: with no issue either, the pages
            // stay empty.
            Issue issue = this.issue;
            if (issue != null) {
                String key = issue.getIssueKey();

                pagesView.setSelectedPages(idSetB);
                pagesView.loadIssue(key);
                // Whether the picker is enabled is read once, at setup; it does not follow later
                // changes in connectivity.
                pagesView.setEnabled(NetworkUtils.isConnected());
            } else if (existingPageSet != null) {
                CompositeDisposable boundObservable = this.disposables;

                Single pageSetJsonObj = PageSetApi.getPageSet(existingPageSet.service, existingPageSet.id);
                PageSetConsumer consumer = new PageSetConsumer(this, idSetB, 1);
                Consumer<Throwable> errorHandler = Functions.ON_ERROR_MISSING;
                ConsumerSingleObserver callbackObserver = new ConsumerSingleObserver<>(consumer, errorHandler);
                pageSetJsonObj.subscribe(callbackObserver);
                boundObservable.add(callbackObserver);
            }

            DefaultMenuAdapter adapter2 = new DefaultMenuAdapter(context, this.listItems);
            this.listAdapter = adapter2;
            actionsList.setAdapter(adapter2);
        }
        // Collects the ids of the page sets whose collections are requested: the existing page
        // set's id alone, or every page set listed in the issue's pageSetInfo.
        Set<String> hashSet = new HashSet();

        if (this.existingPageSet == null) {
            Issue issue2 = this.issue;
            int count = 0;
            if (!(issue2.getIssueData() == null || issue2.getIssueData().pageSetInfo == null)) {

                List<PageSet> pageSets = issue2.getIssueData().pageSetInfo.getPageSets();

                if (pageSets != null) {
                    count = pageSets.size();
                }
                // An empty or null page set list leaves the id set empty, and the request still
                // goes out with no ids.
                if (count > 0) {
                    for (PageSet pageSetItem : pageSets) {
                        hashSet.add(pageSetItem.id);
                    }
                }
            }
        } else {
            hashSet.add(this.existingPageSet.id);
        }
        CompositeDisposable boundObservable2 = this.disposables;
        // Both requests are combined into one result and delivered on the scheduler from
        // AndroidSchedulers.mainThread() before DispatchingHandler receives it.
        Single combinedObservables = Single.zip(PageSetApi.getCollectionsForPageSets(this.service, hashSet), CollectionsApi.getCollections(this.service), new CombineFunction(this, 4)).observeOn(AndroidSchedulers.mainThread());
        // Receives the combined result of both requests; failures go to
        // ErrorLogConsumer.LOG_ERRORS instead of reaching the success handler.
        DispatchingHandler dispatchingHandler = new DispatchingHandler(this, 9);
        ErrorLogConsumer errorHandler2 = ErrorLogConsumer.LOG_ERRORS;
        ConsumerSingleObserver callbackObserver2 = new ConsumerSingleObserver<>(dispatchingHandler, errorHandler2);
        combinedObservables.subscribe(callbackObserver2);
        // Registered in disposables so that detaching the view cancels a request that is still in
        // flight.
        boundObservable2.add(callbackObserver2);
    }

    /**
     * Stores the raw JSON on the host dialog, then builds an id-to-name map from the array's
     * objects, each of which must have string "id" and "name" fields. For each page set from
     * getPageSets, it takes that page set's IdItem set from hashMap, fills in every item's name
     * (null when the id is missing from the JSON), and attaches the set. contextHost must be an
     * ArticleDialogContextHost, and hashMap must hold a set for every page set id. It returns the
     * same hashMap it was given.
     */
    public static HashMap mergePageNames(CreatePageSetContextView createPageSetContextView, HashMap hashMap, JsonElement jsonElement) {
        ((ArticleDialogContextHost) createPageSetContextView.contextHost).dialog.setSocialJson(jsonElement);
        JsonArray jsonArray = jsonElement.getAsJsonArray();
        HashMap hashMap2 = new HashMap();
        int size = jsonArray.size();
        for (int i = 0; i < size; i++) {
            JsonObject asJsonObject = jsonArray.get(i).getAsJsonObject();
            hashMap2.put(asJsonObject.get("id").getAsString(), asJsonObject.get("name").getAsString());
        }
        Iterator it = createPageSetContextView.getPageSets().iterator();
        while (it.hasNext()) {
            PageSet pageSet = (PageSet) it.next();
            Set<IdItem> set = (Set) hashMap.get(pageSet.id);
            // savedDate becomes the earliest collection date, capped at now. With collection dates
            // of one week ago and one day ago, it ends as one week ago; an empty set leaves it at
            // the current time.
            Date date = new Date();
            for (IdItem collection : set) {
                collection.name = (String) hashMap2.get(collection.id);
                if (collection.getDate().before(date)) {
                    date = collection.getDate();
                }
            }
            pageSet.setCollections(set);
            pageSet.savedDate = date;
        }
        return hashMap;
    }

    @NonNull
    private List<PageSet> getPageSets() {
        ArrayList arrayList = new ArrayList();
        PageSet pageSet = this.existingPageSet;
        if (pageSet != null) {
            arrayList.add(pageSet);
        } else {
            Issue issue = this.issue;
            if (!(issue == null || issue.getIssueData() == null || this.issue.getIssueData().pageSetInfo == null || this.issue.getIssueData().pageSetInfo.getPageSets() == null)) {
                arrayList.addAll(this.issue.getIssueData().pageSetInfo.getPageSets());
            }
        }
        return arrayList;
    }

    /**
     * Rebuilds the rows for the selected page numbers in set. Each page set that overlaps the
     * selection and has at least one collection adds a highlighted saved row at the top; with an
     * existing page set, every page set is considered. Next, a save-to-collection row may follow,
     * and the base menuItems always come last.
     */
    public final void updateActions(Set<Integer> set) {
        if (this.allowSelection) {
            this.listItems.clear();
            boolean isAlreadySaved = false;
            boolean shouldShowSaveOption = true;
            for (PageSet pageSet : getPageSets()) {
                // For a selection of {3, 4} and a page set with pages {4, 5}, the sets are not
                // disjoint, so the page set is shown. An empty selection skips every page set
                // unless existingPageSet is set.
                if ((!set.isEmpty() && !Collections.disjoint(pageSet.pages, set) && !pageSet.pages.isEmpty()) || this.existingPageSet != null) {
                    Set<IdItem> collections = pageSet.collections;
                    if (collections != null && collections.size() != 0) {
                        // A saved page set that holds exactly the selected pages makes another
                        // save row redundant, so the save option is hidden.
                        if (pageSet.hasSamePages(set)) {
                            shouldShowSaveOption = false;
                        }
                        String collectionNames = IdItem.joinNames(pageSet.collections);
                        // The subtitle is the selected_pages text when the pages match the
                        // selection, or count_pages filled with the page count. When the joined
                        // collection names are not empty, the collections label and those names
                        // follow after a comma.
                        String pageSetSubtitle = (pageSet.hasSamePages(set) ? getContext().getString(R.string.selected_pages) : getContext().getString(R.string.count_pages, new Object[]{Integer.valueOf(pageSet.pages.size())})) + (TextUtils.isEmpty(collectionNames) ? "" : ", " + getContext().getString(R.string.collections) + ": " + collectionNames);
                        SavedPageSetItem savedPageSetItem = new SavedPageSetItem(getContext().getString(R.string.page_set_saved, new Object[]{PageSet.dateFormat.format(pageSet.savedDate)}), pageSetSubtitle, new MenuAction(null, pageSet, null) {
                            @Override
                            public final void execute() {
                                // Closes the host dialog, then reopens the save-to-collection flow
                                // with that saved page set and its own pages.
                                ContextHost host = CreatePageSetContextView.this.contextHost;
                                PageSet savedPageSet = this.pageSet;
                                ArticleDialogContextHost resolvedMedia = (ArticleDialogContextHost) host;
                                resolvedMedia.dialog.dismiss();
                                resolvedMedia.dialog.showSaveToCollection(null, savedPageSet.pages, savedPageSet);
                            }
                        });
                        savedPageSetItem.checkable = true;
                        savedPageSetItem.setHighlighted(true);
                        // Each saved row is inserted at index 0, so page sets later in getPageSets
                        // end up above earlier ones.
                        this.listItems.add(0, savedPageSetItem);
                        isAlreadySaved = true;
                    }
                }
            }
            boolean renewedSource = false;
            PageSet current = this.existingPageSet;
            if (current != null) {
                String str = current.ownerId;
                // renewedSource is true when the existing page set has no owner id or belongs to
                // another profile than the signed-in user's.
                if (str == null || !str.equals(this.service.userInfo.socialProfileId)) {
                    renewedSource = true;
                }
            }
            // The save row appears when no saved page set matches the selection exactly, and
            // either nothing exists yet or the existing set belongs to someone else and has no
            // saved row here.
            if (shouldShowSaveOption && (this.existingPageSet == null || (renewedSource && !isAlreadySaved))) {
                // The action carries the existing page set's pages when there is one, and
                // otherwise the current selection.
                MenuItem2 saveToCollectionItem = new MenuItem2(R.drawable.ic_bookmark, getContext().getString(R.string.save_to_collection), new MenuAction(null, this.existingPageSet, this.existingPageSet != null ? this.existingPageSet.pages : set) {
                    @Override
                    public final void execute() {
                        CreatePageSetContextView view = CreatePageSetContextView.this;
                        ContextHost host = view.contextHost;
                        PageSet pageSet = view.existingPageSet;
                        Set<Integer> pageIds = this.ids;
                        ArticleDialogContextHost resolvedMedia = (ArticleDialogContextHost) host;
                        resolvedMedia.dialog.dismiss();
                        resolvedMedia.dialog.showSaveToCollection(null, pageIds, pageSet);
                    }
                });
                saveToCollectionItem.checkable = true;
                // Disabled while offline; the state is read only when the rows are rebuilt.
                saveToCollectionItem.enabled = NetworkUtils.isConnected();
                this.listItems.add(saveToCollectionItem);
            }
            this.listItems.addAll(this.menuItems);
            DefaultMenuAdapter menuAdapter = this.listAdapter;
            if (menuAdapter != null) {
                menuAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        Path path = new Path();
        RectF rectF = new RectF(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight());
        float f = cornerRadius;
        path.addRoundRect(rectF, f, f, Path.Direction.CW);
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CompositeDisposable compositeDisposable = this.disposables;
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }
}
