/*
 * Holds the views of the image_gallery layout. inflate builds the view tree and optionally adds it
 * to the parent, then passes the root to bind. bind looks up the pager and the previous, next and
 * close buttons by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.viewpager.widget.ViewPager
import binding.ViewRootBinding
import com.evsanor.camdennews.android.R

/**
 * The views of the image_gallery layout.
 */
class ImageGalleryBinding(
    private val rootView: View,
    @JvmField val viewPager: ViewPager,
    @JvmField val previousButton: ImageButton,
    @JvmField val nextButton: ImageButton,
    @JvmField val closeButton: ImageButton
) : ViewRootBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ImageGalleryBinding {
            // Inflating with attach false returns the layout's own root rather than the parent,
            // which bind needs; the root is added by hand below when asked.
            val root = inflater.inflate(R.layout.image_gallery, parent, false)
            if (attachToParent) {
                // With a null parent nothing is added, even when attachToParent is true.
                parent?.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ImageGalleryBinding = ImageGalleryBinding(
            root,
            root.findViewById(R.id.view_pager),
            root.findViewById(R.id.previous),
            root.findViewById(R.id.next),
            root.findViewById(R.id.close)
        )
    }
}
