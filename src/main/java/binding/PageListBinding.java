package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.camdennews.android.R;

/**
 * The views of the page list (layout page_list): the container, which is the root, and the list of
 * pages in it.
 */
public final class PageListBinding implements ViewRootBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final RecyclerView list;

    public PageListBinding(@NonNull FrameLayout container, @NonNull RecyclerView list) {
        this.container = container;
        this.list = list;
    }

    @Override
    public View getRoot() {
        return container;
    }

    public static PageListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.page_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new PageListBinding((FrameLayout) view, view.findViewById(R.id.list));
    }
}
