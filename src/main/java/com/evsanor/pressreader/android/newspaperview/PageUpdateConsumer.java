/*
 * An RxJava consumer whose action depends on the type given at construction. Type 0 treats the
 * target as a View and asks it to redraw, which Android allows from any thread. Any other type
 * treats the target as a ListFragment and loads the received list into its adapter.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import app.translate.ListFragment;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class PageUpdateConsumer implements Consumer {
    public final int type;
    public final Object target;

    public PageUpdateConsumer(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                View view = (View) this.target;
                view.postInvalidate();
                return;
            default:
                ListFragment listFragment = (ListFragment) this.target;
                List items = (List) obj;
                // The items are set before notifyDataSetChanged, so the redraw and updateViews see
                // the new list.
                listFragment.adapter.setItems(items);
                listFragment.adapter.notifyDataSetChanged();
                listFragment.updateViews();
                return;
        }
    }
}
