package payment

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import databinding.PremiumConfirmationBinding

/**
 * Shows the loaded cover in the confirmation screen's cover view, which stays hidden until a
 * cover arrives.
 */
class CoverImageTarget(binding: PremiumConfirmationBinding) : DrawableImageViewTarget(binding.cvImageContainer) {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        super.onResourceReady(resource, transition)
        view.visibility = View.VISIBLE
    }
}
