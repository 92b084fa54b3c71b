/*
 * Shows books as text cells of exactly cellSize, each with the book's title, in a list the
 * ListAdapter diffs against DIFF. Binding a cell does two things: it wires the cell's tap to the
 * listener's onBookSelected, and it reports the bound position and the current item count through
 * onPositionChanged.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Point
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.books.BooksRepository
import app.ixdarix.OpenBookHelper
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.publications.model.HubItem
import app.rx2.CompositeDisposable

/**
 * The books carousel: one cell of [cellSize] per book. A tap picks the book; every bound cell
 * tells the listener where the carousel is. Work the cells start goes to [disposables].
 */
class BooksCarouselAdapter(
    private val cellSize: Point,
    private val listener: Listener,
    val disposables: CompositeDisposable,
    val openBookHelper: OpenBookHelper,
    val booksRepository: BooksRepository
) : ListAdapter<HubItem.SingleBook, BooksCarouselAdapter.BookViewHolder>(DIFF) {

    interface Listener {
        fun onBookSelected(book: Book)

        /**
         * Called from every bind, so it fires each time a cell is bound, not once per scroll;
         * binding position 4 of a list of 10 reports (4, 10).
         */
        fun onPositionChanged(position: Int, size: Int)
    }

    class BookViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
        /**
         * onBindViewHolder casts itemView back to TextView, so a different cell view here needs
         * that cast changed too.
         */
        val text = TextView(parent.context).apply {
            gravity = Gravity.CENTER
            layoutParams = RecyclerView.LayoutParams(cellSize.x, cellSize.y)
        }
        return BookViewHolder(text)
    }

    override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
        val book = getItem(position).book
        (holder.itemView as TextView).text = book.title
        // Set again on every bind because holders are reused across positions; each click handler
        // captures the book bound last.
        holder.itemView.setOnClickListener { listener.onBookSelected(book) }
        listener.onPositionChanged(position, itemCount)
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<HubItem.SingleBook>() {
            // Rows match by book cid, so a book whose other fields changed keeps its cell and is
            // only rebound, not removed and inserted.
            override fun areItemsTheSame(oldItem: HubItem.SingleBook, newItem: HubItem.SingleBook): Boolean =
                oldItem.book.cid == newItem.book.cid

            override fun areContentsTheSame(oldItem: HubItem.SingleBook, newItem: HubItem.SingleBook): Boolean =
                oldItem == newItem
        }
    }
}
