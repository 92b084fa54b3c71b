/*
 * Holds the views of the premium_confirmation layout: the order image, the title and subtitles,
 * and the action and not-now buttons. inflate inflates the layout without attaching it and adds
 * the root to the parent when asked, then passes the root to bind. bind looks up each view by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import binding.ViewRootBinding
import com.evsanor.camdennews.android.R

/**
 * The views of the premium_confirmation layout.
 */
class PremiumConfirmationBinding(
    private val rootView: View,
    @JvmField val ivOrder: ImageView,
    @JvmField val cvImageContainer: ImageView,
    @JvmField val tvTitle: TextView,
    @JvmField val tvSubtitle: TextView,
    @JvmField val tvSubtitleWarning: TextView,
    @JvmField val btnAction: Button,
    @JvmField val tvNotNowButton: TextView
) : ViewRootBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PremiumConfirmationBinding {
            // The root comes back unattached so bind can search it directly; attaching is done
            // below.
            val root = inflater.inflate(R.layout.premium_confirmation, parent, false)
            if (attachToParent) {
                // A null parent means nothing is attached, whatever attachToParent says.
                parent?.addView(root)
            }
            return bind(root)
        }

        /**
         * Each lookup is asserted with !!, so a layout that lacks any of these ids throws
         * NullPointerException here, during bind, rather than later when the field is used.
         */
        @JvmStatic
        fun bind(root: View): PremiumConfirmationBinding = PremiumConfirmationBinding(
            root,
            root.findViewById(R.id.iv_order)!!,
            root.findViewById(R.id.cv_image_container)!!,
            root.findViewById(R.id.tv_title)!!,
            root.findViewById(R.id.tv_subtitle)!!,
            root.findViewById(R.id.tv_subtitle_warning)!!,
            root.findViewById(R.id.btn_action)!!,
            root.findViewById(R.id.tv_not_now_button)!!
        )
    }
}
