package com.evsanor.pressreader.android;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseBindingFragment;
import app.click.IssueSelectionListener;
import app.click.LayoutReadyListener;
import app.lambdas.TriFunction;
import articles.Page;
import articles.ParseContext;
import binding.PageListBinding;
import picker.IssuePicker;

import java.util.ArrayList;

/**
 * The pages of the issue open in the reader, one row each (label and section); a tap on a row goes
 * to that page. The adapter is set once the list's width is known, the rows are as wide as the list.
 */
public class PageListFragment extends BaseBindingFragment<PageListBinding> {

    /** The pages listed; null until read from the reader's issue. */
    public final MutableLiveData<ArrayList<Page>> items = new MutableLiveData<>();

    /** The width of the list, and so of each row; 0 before the first layout. */
    public int itemWidth;

    public int itemCount;

    /** Told of the page tapped. */
    public IssuePicker.Listener listener;

    @Override
    public TriFunction<LayoutInflater, ViewGroup, Boolean, PageListBinding> createBinding() {
        return PageListBinding::inflate;
    }

    @Override
    public void onBindView(PageListBinding binding) {
        binding.list.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.container.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(binding, this));
        items.observe(getViewLifecycleOwner(), list -> {
            // Before the first layout the listener above sets the adapter.
            PageListBinding current = getBinding();
            if (list != null && itemWidth > 0 && current != null) {
                itemCount = list.size();
                current.list.setAdapter(new ItemAdapter(list));
            }
        });
        if (getActivity() instanceof NewspaperView) {
            NewspaperView reader = (NewspaperView) getActivity();
            listener = new IssueSelectionListener(reader);
            ParseContext layout = reader.currentItem != null ? reader.currentItem.articleMap : null;
            if (layout != null) {
                items.setValue(new ArrayList<>(layout.getPages(false)));
            }
        }
    }

    public static final class ItemHolder extends RecyclerView.ViewHolder {
        public final TextView label;
        public final TextView section;

        public ItemHolder(View view) {
            super(view);
            label = view.findViewById(android.R.id.text1);
            section = view.findViewById(android.R.id.text2);
        }
    }

    /**
     * The rows of the pages.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        public final ArrayList<Page> pages;

        public ItemAdapter(ArrayList<Page> pages) {
            this.pages = pages;
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            view.getLayoutParams().width = itemWidth;
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            Page page = pages.get(position);
            holder.label.setText(page.label != null ? page.label : String.valueOf(page.number));
            holder.section.setText(page.section);
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onIssueSelected(page);
                }
            });
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }
    }
}
