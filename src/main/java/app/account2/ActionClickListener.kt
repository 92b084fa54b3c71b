/*
 * Routes a click to one action chosen by the integer kind given at construction, casting the
 * stored target to the type that kind expects, so a kind paired with a target of another type
 * throws ClassCastException when clicked. Kind 0 finishes a fragment, 1 runs a primary action, 2
 * switches a navigation panel mode, 3 selects every library item and 4 toggles a publication's
 * favorite flag before syncing it in the background. Any kind outside 0..5 steps a controller
 * forward through its handler.
 */
package app.account2

import android.view.View
import app.base.BaseFragment
import com.evsanor.pressreader.android.accounts.registration.view.RequestUserInfoView
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel
import com.evsanor.pressreader.android.publications.model.FavoriteStatus
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import controls.StepController
import app.events.PageModes
import hub.FavoriteCompleteAction
import hub.FavoriteErrorHandler
import io.reactivex.schedulers.Schedulers
import app.issues.MyLibraryViewModel
import app.localstore.PublicationDetailsFragment
import utils.subscribeSafely

class ActionClickListener(
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                (target as BaseFragment).finish()
            }
            1 -> {
                (target as RequestUserInfoView).actions.onPrimaryAction()
            }
            2 -> {
                (target as NewspaperViewNavigationPanel)
                    .performAction(PageModes.Mode.Radio)
            }
            3 -> {
                (target as MyLibraryViewModel).let { vm ->
                    vm.selectedItems.addAll(vm.items)
                    // Republishes the same selection set after filling it, so subscribers see
                    // every item selected.
                    vm.selectedItemsSubject.onNext(vm.selectedItems)
                }
            }
            4 -> {
                val viewModel = (target as PublicationDetailsFragment).viewModel
                // Cancels any favorite update still running, so only the latest toggle's request
                // stays subscribed.
                viewModel.favoriteDisposable?.dispose()
                val publication = viewModel.publication.value
                if (publication != null) {
                    // The flag is flipped locally before the server call, so false becomes true
                    // and the UI reflects it at once.
                    publication.isFavorite = !publication.isFavorite
                    // The status is posted right away with the new flag, the cid or an empty
                    // string when cid is null, and false as its third value.
                    viewModel.favoriteStatus.postValue(
                        FavoriteStatus(publication.isFavorite, publication.cid ?: "", false)
                    )
                    // Runs the update on the io scheduler and attaches error and completion
                    // handlers bound to this view model and publication. The disposable is stored
                    // so the next tap can cancel it.
                    viewModel.favoriteDisposable = viewModel.favoritesRepository
                        .updateFavorite(viewModel.userAccount?.service, publication, publication.isFavorite)
                        .subscribeOn(Schedulers.io())
                        .doOnError(FavoriteErrorHandler(viewModel, publication))
                        .doOnComplete(FavoriteCompleteAction(viewModel, publication))
                        .subscribeSafely()
                }
            }
            5 -> {
                (target as ArticleDetailsView).restoreArticle()
            }
            else -> {
                val controller = (target as StepController.Buttons).controller
                // Skips sending when the direction already equals 1; otherwise it posts a message
                // with what 100000 and arg1 1.
                if (controller.state.direction != 1) {
                    val handler = controller.handler
                    handler.sendMessage(handler.obtainMessage(100000, 1, 0))
                }
            }
        }
    }
}
