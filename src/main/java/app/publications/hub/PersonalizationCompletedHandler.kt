/*
 * Marks personalization completed on an event, posts true to the presenter's live data and tracks
 * the completed card as presented on the publications tab.
 */
package app.publications.hub

import app.di4.AppContainer
import app.events.PersonalizationEvent

public class PersonalizationCompletedHandler(
  private val presenter: FlowHostFragment
) : (PersonalizationEvent) -> Unit
{
  override fun invoke(event: PersonalizationEvent)
  {
    // These steps run when the flag is already set, or otherwise only when the app state has the
    // named feature; in any other case nothing changes.
    if (presenter.personalizationCompleted)
    {
      presenter.personalizationCompleted = true
      presenter.personalizationLive.postValue(true)
      presenter.tracker.trackPromoCardAction(PromoCard.PersonalizationCompleted, CardAction.Presented, HomeTab.Publications)
    }
    else if (AppContainer.current().appState.hasFeature("DESTINATION_SCREEN_LOCAL_STORE"))
    {
      presenter.personalizationCompleted = true
      presenter.personalizationLive.postValue(true)
      presenter.tracker.trackPromoCardAction(PromoCard.PersonalizationCompleted, CardAction.Presented, HomeTab.Publications)
    }
  }
}
