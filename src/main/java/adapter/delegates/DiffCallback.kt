package adapter.delegates

import androidx.recyclerview.widget.o_2

class DiffCallback<T : CollectionDialogListener> : o_2.f_2<T>() {
    public override fun a(
        oldItem: T,
        newItem: T
    ): Boolean {
        // Method a compares content through isSameContent; method b below compares identity
        // through isSameItem.
        return oldItem.isSameContent(newItem)
    }

    override fun b(
        oldItem: T,
        newItem: T
    ): Boolean {
        return oldItem.isSameItem(newItem)
    }
}
