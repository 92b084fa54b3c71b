/*
 * Shows the table of contents in a popup. The constructor inflates the layout, sizes the popup,
 * and wires the close button, the masthead scroll effect and the section adapter. loadModel must
 * run after construction. It fills the list, the date and the masthead through Rx subscriptions
 * that post their results on the main thread. dismiss clears those subscriptions. Picking a
 * section reports its start page to the listener and then closes the popup.
 */
package toc

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.collections.ThumbnailTask
import app.rx2.CompositeDisposable
import articles.Page
import articles.Section
import com.evsanor.camdennews.android.R
import app.ads2.DeviceTypes
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.schedulers.Schedulers
import theme.ThemeUtils as ThemeHelper
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.min

class TocPopupWindow(context: Context, val listener: TocPopupListener) : PopupWindow(context) {
    /**
     * Collects every subscription made by loadModel so dismiss can clear them together.
     */
    val disposables = CompositeDisposable()

    interface TocPopupListener {
        fun onSectionSelected(section: Page)
    }

    init {

        contentView = LayoutInflater.from(context).inflate(R.layout.toc_popup, null)

        val size = DeviceTypes.getScreenSize(context)
        // On tablets the width is 400 dp capped at the screen width. For example, at density 2
        // that is 800 px, which becomes 720 on a 720 px wide screen. Phones use full width.
        width = if (DeviceTypes.isTablet()) {
            (400f * DeviceTypes.density).toInt().let { if (it > size.x) size.x else it }
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        // The height follows the same rule, 600 dp capped at the screen height on tablets and full
        // height on phones.
        height = if (DeviceTypes.isTablet()) {
            (600f * DeviceTypes.density).toInt().let { if (it > size.y) size.y else it }
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }

        // Being focusable lets the popup take touches and the back key. The transparent background
        // lets the layout draw its own frame.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        contentView.findViewById<View>(R.id.close).setOnClickListener {
            dismiss()
        }

        val recycler = contentView.findViewById<RecyclerView>(R.id.recycler)
        val header = contentView.findViewById<View>(R.id.mast_head_container)
        // The listener moves and shrinks the masthead as the list scrolls.
        recycler.addOnScrollListener(MastHeadScrollListener(header))

        // The adapter is set here because loadModel later casts the recycler's adapter back to
        // TocAdapter.
        recycler.adapter = TocAdapter(object: TocAdapter.SectionClickListener {
            override fun onSectionClick(section: Section) {
                listener.onSectionSelected(section.startPage)
                dismiss()
            }
        })
    }

    fun loadModel(model: TocModel) {
        // The thumbnail task runs on the computation scheduler. Its result is applied to the
        // adapter on the main thread.
        disposables.add(SingleFromCallable(ThumbnailTask(model, 1))
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val r = contentView.findViewById<RecyclerView>(R.id.recycler).adapter as TocAdapter
                // Kind 1 of the task gives the sections of the issue
                r.sections = it as List<Section>
                r.notifyDataSetChanged()
            })

        // The issue date is formatted with the pattern in date_format_1 and the device's default
        // locale.
        disposables.add(Single.just(model.newspaper.getIssueDate())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                contentView.findViewById<TextView>(R.id.mast_head_date)
                    ?.text = SimpleDateFormat(contentView.context.getString(R.string.date_format_1), Locale.getDefault()).format(it)
            })
        disposables.add(Single.just(model.newspaper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val logo = contentView.findViewById<ImageView>(R.id.mast_head_logo)
                val text = contentView.findViewById<TextView>(R.id.mast_head_text)
                val context = contentView.context
                val isDarkTheme = ThemeHelper.isDarkTheme(context)
                // Dark theme uses the white masthead and light theme uses the color one. If the
                // matching file is missing or cannot be decoded, the title text is shown instead.
                val file = if (isDarkTheme) it.getWhiteMastheadFile() else it.getColorMastheadFile()
                val bitmap = if (file.exists()) BitmapFactory.decodeFile(file.absolutePath) else null
                if (bitmap != null) {
                    logo.setImageBitmap(bitmap)
                    logo.visibility = View.VISIBLE
                    text.visibility = View.GONE
                } else {
                    text.text = it.title
                    text.visibility = View.VISIBLE
                    logo.visibility = View.GONE
                }
            })
    }

    /**
     * Clearing after super.dismiss stops pending results from updating the popup's views once it
     * is closed.
     */
    override fun dismiss() {
        super.dismiss()
        disposables.clear()
    }

    /**
     * The anchor is used only to find the window. The popup is pinned to the top-end corner, 8 dp
     * in from the edge. On tablets it is also 96 dp down.
     */
    override fun showAsDropDown(anchor: View) {
        showAtLocation(anchor, UNSPECIFIED or Gravity.TOP or Gravity.END,
            (8f * DeviceTypes.density).toInt(), if (DeviceTypes.isTablet()) (96f * DeviceTypes.density).toInt() else 0)
    }

    /**
     * Slides the masthead up and shrinks it in proportion to how far the list has scrolled, up to
     * a fixed distance.
     */
    class MastHeadScrollListener(val logoView: View) : RecyclerView.OnScrollListener() {
        /**
         * The collapse distance is the header's top margin minus 8 dp. For example, a 48 dp margin
         * at density 2 gives 96 − 16 = 80 px.
         */
        val collapseDistance = (logoView.layoutParams as ViewGroup.MarginLayoutParams).topMargin - (8 * DeviceTypes.density).toInt()
        var scrollOffset = 0
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // dy adds up across calls, so scrolling back up lowers the offset and restores the
            // header.
            scrollOffset += dy
            // The fraction is capped at 1. With an 80 px distance, an offset of 40 gives 0.5,
            // which moves the header up 40 px and scales it to 0.9. At the cap the header is 80 px
            // up and scaled to 0.8.
            val scrollDelta = min(scrollOffset, collapseDistance).toFloat() / collapseDistance
            logoView.translationY = -(collapseDistance * scrollDelta)
            val scale = 1f - scrollDelta / 5f
            logoView.scaleX = scale
            logoView.scaleY = scale
        }
    }

    companion object {
        const val UNSPECIFIED = 0
    }
}
