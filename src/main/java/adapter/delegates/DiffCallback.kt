package adapter.delegates

import androidx.recyclerview.widget.DiffUtil

class DiffCallback<T : DiffableItem> : DiffUtil.ItemCallback<T>() {
    public override fun areContentsTheSame(
        oldItem: T,
        newItem: T
    ): Boolean {
        // Method areContentsTheSame compares content through isSameContent; method
        // areItemsTheSame below compares identity through isSameItem.
        return oldItem.isSameContent(newItem)
    }

    override fun areItemsTheSame(
        oldItem: T,
        newItem: T
    ): Boolean {
        return oldItem.isSameItem(newItem)
    }
}
