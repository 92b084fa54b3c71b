/*
 * A titled list container that inflates pr_list_layout and, outside the layout editor, adds a
 * RecyclerViewEx with a vertical layout manager into the viewRoot group. setAdapter swaps the
 * adapter and moves a data observer from the old adapter to the new one. Both the observer and
 * setAdapter show the header and empty hint according to the item count, then notify the optional
 * Listener. setList replaces the list view entirely.
 */
package com.evsanor.pressreader.android.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.camdennews.android.R;

import runnables.LayoutRunnable;

import logging.Logger;

import app.navigation.ActivityUtils;
public class ListLayoutRecyclerView extends LinearLayout {
    public final TextView emptyHint;
    /**
     * The last value passed to setHeight.
     */
    public int height;
    public View header;
    public ViewGroup stateParent;
    public RecyclerView recyclerView;
    public final TextView seeAllView;
    /**
     * Registered by setAdapter on the current adapter. Only full changes, insertions and removals
     * trigger a refresh; item updates and moves do not.
     */
    public final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public final void onChanged() {
            refresh();
        }

        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount) {
            refresh();
        }

        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            refresh();
        }

        // With 0 items the hint becomes VISIBLE and the header INVISIBLE; with 3 items the hint is
        // GONE and the header gets size, which stays 0, the value of View.VISIBLE. A null adapter
        // leaves the hint unchanged and hides the header.
        public final void refresh() {
            RecyclerView.Adapter adapter = getAdapter();
            int size = 0;
            boolean hasItems = false;
            if (adapter != null) {
                if (adapter.getItemCount() > 0) {
                    hasItems = true;
                }
                emptyHint.setVisibility(hasItems ? TextView.GONE : TextView.VISIBLE);
            }
            header.setVisibility(adapter != null && adapter.getItemCount() > 0
                    ? size : View.INVISIBLE);
            if (listener != null) {
                listener.onChanged();
            }
            getAdapter();
        }
    };
    public final TextView titleView;
    public final View toolbarTitle;
    public Listener listener;

    public interface Listener {
        void onChanged();
    }

    public ListLayoutRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.pr_list_layout, this);

        stateParent = findViewById(R.id.stateParent);
        emptyHint = findViewById(R.id.txtEmptyHint);
        header = findViewById(R.id.header);
        // The hint stays hidden until an adapter reports zero items.
        emptyHint.setVisibility(View.GONE);

        titleView = findViewById(R.id.title);
        seeAllView = findViewById(R.id.txtSeeAll);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        // In the layout editor's preview no list is created, and recyclerView stays null.
        if (this.isInEditMode()) {
            return;
        }

        // Create the list and give it a vertical layout manager
        recyclerView = new RecyclerViewEx(getContext(), null);
        getRoot().addView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // addView has given the list layout params; both dimensions are set on that same object so
        // that the list fills viewRoot.
        android.view.ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public ViewGroup getStateParent() {
        return this.stateParent;
    }

    /**
     * Passing the adapter already set skips re-registration, but the header, hint and listener are
     * still updated.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        boolean sameAdapter = getAdapter() == adapter;

        RecyclerView.Adapter oldAdapter = getAdapter();
        // The hasObservers check and the try block both guard unregistering. RecyclerView's
        // observable throws IllegalStateException for an observer that is not registered, or for
        // one registered twice; here that error is logged rather than propagated.
        if (!sameAdapter && oldAdapter != null &&
                oldAdapter.hasObservers()) {
            try {
                getAdapter().unregisterAdapterDataObserver(adapterObserver);
            } catch (Throwable e) {
                Logger.error(e);
            }
        }

        if (!sameAdapter) {
            recyclerView.setAdapter(adapter);
        }

        if (!sameAdapter && adapter != null) {
            try {
                adapter.registerAdapterDataObserver(adapterObserver);
            } catch (Throwable e) {
                Logger.error(e);
            }
        }

        RecyclerView.Adapter currentAdapter = getAdapter();
        header.setVisibility(currentAdapter == null || currentAdapter.getItemCount() <= 0
                ? View.INVISIBLE : View.VISIBLE);

        // The hint, list visibility and posted layout pass are updated only while the host
        // activity exists and is not finishing.
        Activity activity = ActivityUtils.getActivity(getContext());
        if (activity != null && !activity.isFinishing()) {
            RecyclerView.Adapter currentAdapter2 = getAdapter();
            // A null adapter hides the hint here, while the header above becomes INVISIBLE.
            if (currentAdapter2 != null && currentAdapter2.getItemCount() == 0) {
                emptyHint.setVisibility(View.VISIBLE);
            } else {
                emptyHint.setVisibility(View.GONE);
            }

            setCurrentListVisibility(View.VISIBLE);

            post(new LayoutRunnable(this, 1));
        }

        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * Applies to every child of viewRoot, not only the current list.
     */
    public void setCurrentListVisibility(int visibility) {
        ViewGroup rootView = getRoot();
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View childAt = rootView.getChildAt(i);
            childAt.setVisibility(visibility);
        }
    }

    /**
     * Needs existing layout params, so the view must already have them from its parent or from
     * inflation.
     */
    public void setHeight(int height) {
        this.height = height;
        getLayoutParams().height = this.height;
        requestLayout();
    }

    /**
     * Removes every child of viewRoot first. The adapter observer stays on the adapter it was
     * registered with until setAdapter is called again.
     */
    public void setList(RecyclerView recyclerView) {
        ViewGroup rootView = getRoot();
        rootView.removeAllViews();
        rootView.addView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * This overload always shows the toolbar title.
     */
    public void setTitle(int titleRes) {
        this.titleView.setText(titleRes);
        this.toolbarTitle.setVisibility(VISIBLE);
    }

    /**
     * A null or empty title hides the toolbar title.
     */
    public void setTitle(String title) {
        this.titleView.setText(title);
        this.toolbarTitle.setVisibility(TextUtils.isEmpty(title)
                ? View.GONE : View.VISIBLE);
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public RecyclerView getCurrentList() {
        return recyclerView;
    }

    /**
     * Looks the group up again on each call.
     */
    public ViewGroup getRoot() {
        return findViewById(R.id.viewRoot);
    }

    public TextView getSeeAll() {
        return seeAllView;
    }

    public View getToolbarTitle() {
        return toolbarTitle;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
