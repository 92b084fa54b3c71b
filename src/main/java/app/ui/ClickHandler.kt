/*
 * Dispatches a click on kind. Kind 0 reports a sign-in click from a SplashFragment, and 1 binds
 * the section whose holder the clicked view carries. Any other kind tracks a Books promo card
 * proceed event, then notifies the controller's listener.
 */
package app.ui

import analytics.EventTracker
import android.view.View
import app.pageslider.SectionViewHolder
import app.pageslider.SliderAdapter
import app.publications.ui.PublicationsController

class ClickHandler(private val target: Any, val kind: Int) : View.OnClickListener {
  override fun onClick(view: View) {
    when (kind) {
      0 -> {
        val frag = target as SplashFragment
        frag.listener?.onSignInClicked()
      }
      1 -> {
        val adapter = target as SliderAdapter
        // The clicked view's tag must hold a SectionViewHolder, or the cast throws.
        val holder = view.tag as SectionViewHolder
        adapter.bindSection(holder)
      }
      else -> {
        val controller = target as PublicationsController
        controller.tracker.trackPromoCardAction(EventTracker.PromoCard.Books,
            EventTracker.CardAction.Proceed, EventTracker.HomeTab.Publications)
        controller.listener?.onProceedClicked()
      }
    }
  }
}
