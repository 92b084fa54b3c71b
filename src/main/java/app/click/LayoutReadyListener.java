/*
 * One-shot layout listener: once the container is laid out, it records the list width as the item
 * width and installs an adapter over the current items.
 */
package app.click;

import android.view.ViewTreeObserver;

import binding.PageListBinding;
import com.evsanor.pressreader.android.PageListFragment;

import java.util.ArrayList;

public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PageListBinding binding;
    public final PageListFragment owner;

    public LayoutReadyListener(PageListBinding binding, PageListFragment owner) {
        this.binding = binding;
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener removes itself first so later layout passes do not rebuild the adapter.
        this.binding.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The width is read inside the layout callback, after Android has measured the list.
        this.owner.itemWidth = this.binding.list.getWidth();
        PageListFragment owner = this.owner;
        ArrayList list = (ArrayList) owner.items.getValue();
        // If the items value is null, only itemWidth is set and no adapter is installed.
        if (list != null) {
            owner.itemCount = list.size();
            owner.getBinding().list.setAdapter(owner.new ItemAdapter(list));
        }
    }
}
