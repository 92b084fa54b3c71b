package com.evsanor.pressreader.android

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import analytics.CompositeAnalyticsTracker
import app.base.BaseFragment
import app.click.ActivityClickListener
import app.click.DialogClickListener
import app.click.ImageCheckRunnable
import app.click.ImageClickListener
import app.click.SlideshowRunnable
import app.click.ToggleClickListener
import app.di4.AppContainer
import com.bumptech.glide.Glide
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.view.TouchImageView
import databinding.ImageGalleryBinding

/**
 * Full-screen gallery of an article's images, one per page; the images are the urls of the
 * "images" argument, the first one shown is the "position" argument. While it is shown the
 * gallery runs a slideshow: each image, once drawn, stays 3 seconds before the next one.
 */
class ImageGalleryFragment : BaseFragment() {

    val handler = Handler(Looper.getMainLooper())

    /** Waits for the current image to be drawn, then schedules the next slideshow step. */
    val checkReadyRunnable: Runnable = ImageCheckRunnable(this)

    /** One slideshow step: the next page, then the ready check again. */
    val slideshowRunnable: Runnable = SlideshowRunnable(this, 0)

    /** Where a tap on an image is reported (with the issue the images come from). */
    val analytics: CompositeAnalyticsTracker
        get() = AppContainer.current().crashReporter

    val issueDate: String
        get() = args.getString(ARG_ISSUE_DATE) ?: ""

    val issueSlug: String
        get() = args.getString(ARG_ISSUE_SLUG) ?: ""

    val issuePage: String
        get() = args.getString(ARG_ISSUE_PAGE) ?: ""

    private var binding: ImageGalleryBinding? = null

    fun getBinding(): ImageGalleryBinding? = binding

    val viewPager: ViewPager?
        get() = binding?.viewPager

    val pageCount: Int
        get() = viewPager?.adapter?.count ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = ImageGalleryBinding.inflate(inflater, container, false)
        b.viewPager.adapter = GalleryAdapter(args.getStringArrayList(ARG_IMAGES) ?: arrayListOf())
        b.viewPager.currentItem = savedInstanceState?.getInt(ARG_POSITION) ?: args.getInt(ARG_POSITION)
        b.previousButton.setOnClickListener(ActivityClickListener(this, 0))
        b.nextButton.setOnClickListener(DialogClickListener(this, 0))
        b.closeButton.setOnClickListener(ToggleClickListener(this, 0))
        binding = b
        return b.root
    }

    override fun onResume() {
        super.onResume()
        handler.post(checkReadyRunnable)
    }

    override fun onPause() {
        handler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewPager?.let { outState.putInt(ARG_POSITION, it.currentItem) }
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        binding = null
        super.onDestroyView()
    }

    /**
     * Moves by delta pages (-1 back, 1 forward); nothing happens past the first or last image.
     */
    fun changePage(delta: Int) {
        val pager = viewPager ?: return
        val target = pager.currentItem + delta
        if (target in 0 until pageCount) {
            pager.setCurrentItem(target, true)
        }
    }

    /**
     * A tap on the image: drops the pending slideshow step (the caller's ready check starts the
     * 3 seconds anew) and shows or hides the gallery's buttons.
     */
    fun toggleSlideshow() {
        handler.removeCallbacks(slideshowRunnable)
        handler.removeCallbacks(checkReadyRunnable)
        val b = binding ?: return
        val visibility = if (b.closeButton.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        b.closeButton.visibility = visibility
        b.previousButton.visibility = visibility
        b.nextButton.visibility = visibility
    }

    /**
     * One page per image url; [currentView] is the page on screen.
     */
    inner class GalleryAdapter(private val urls: List<String>) : PagerAdapter() {

        var currentView: View? = null
            private set

        override fun getCount() = urls.size

        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = LayoutInflater.from(container.context)
                .inflate(R.layout.image_gallery_page, container, false) as TouchImageView
            image.setOnClickListener(ImageClickListener(this@ImageGalleryFragment, image, 0))
            Glide.with(image).load(urls[position]).into(image)
            container.addView(image)
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
            super.setPrimaryItem(container, position, item)
            currentView = item as View
        }
    }

    companion object {
        const val ARG_IMAGES = "images"
        const val ARG_POSITION = "position"
        const val ARG_ISSUE_DATE = "issueDate"
        const val ARG_ISSUE_SLUG = "issueSlug"
        const val ARG_ISSUE_PAGE = "issuePage"
    }
}
