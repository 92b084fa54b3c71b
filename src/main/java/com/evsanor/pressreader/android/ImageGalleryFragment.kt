package com.evsanor.pressreader.android

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.base.BaseFragment
import com.bumptech.glide.Glide

/**
 * Full-screen gallery of an article's images, one per page; the images are the urls of the
 * "images" argument, the first one shown is the "position" argument.
 */
class ImageGalleryFragment : BaseFragment() {

    val handler = Handler(Looper.getMainLooper())

    var viewPager: ViewPager? = null

    val pageCount: Int
        get() = viewPager?.adapter?.count ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val pager = ViewPager(inflater.context)
        pager.id = View.generateViewId()
        pager.adapter = GalleryAdapter(args.getStringArrayList(ARG_IMAGES) ?: arrayListOf())
        pager.currentItem = savedInstanceState?.getInt(ARG_POSITION) ?: args.getInt(ARG_POSITION)
        viewPager = pager
        return pager
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewPager?.let { outState.putInt(ARG_POSITION, it.currentItem) }
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        viewPager = null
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
     * One page per image url; [currentView] is the page on screen.
     */
    inner class GalleryAdapter(private val urls: List<String>) : PagerAdapter() {

        var currentView: View? = null
            private set

        override fun getCount() = urls.size

        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = ImageView(container.context)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            Glide.with(image).load(urls[position]).into(image)
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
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
    }
}
