/*
 * RecyclerView adapter base that calls bindItem on BaseItemViewHolder holders as they are
 * recycled, before the superclass handles the recycle.
 */
package app.ui.overlay;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclingAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    @Override
    public void onViewRecycled(@NonNull VH vh) {
        if (vh instanceof BaseItemViewHolder) {
            ((BaseItemViewHolder) vh).bindItem();
        }
        super.onViewRecycled(vh);
    }
}
