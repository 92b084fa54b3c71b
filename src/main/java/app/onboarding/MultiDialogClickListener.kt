/*
 * Dialog button handler that chooses its work by the action number: 0 only dismisses, 1 removes
 * the selected library items through an Rx chain and then reloads the view model, and any other
 * value disables a publication details view model. The target is cast to the type that action
 * needs.
 */
package app.onboarding

import android.content.DialogInterface
import app.comments.listeners.SwitchedCommentsCallback
import io.reactivex.functions.Consumer
import app.issues.LoadedItemsFunction
import app.issues.MyLibraryViewModel
import app.issues.ReloadItemsFunction
import app.localstore.PublicationDetailsFragment
import app.mylibrary.IgnoreListAction
import app.mylibrary.ItemRemovalMapper
import app.rx.ValueMapper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.internal.operators.single.SingleMap
import io.reactivex.schedulers.Schedulers

class MultiDialogClickListener(val target: Any, val action: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            0 -> {
                dialog!!.dismiss()
            }
            1 -> {
                val model = target as MyLibraryViewModel
                dialog!!.dismiss()
                val repository = model.myLibraryCatalog
                // Only items that are not locked are processed
                val unlockedItems = model.selectedItems.filter { it.isLocked == 0 }
                // concatMap runs the removal mapper on one unlocked item at a time, in selection
                // order, waiting for each before starting the next; toList gathers all results
                // into one list.
                val removals = Observable.fromIterable(unlockedItems)
                    .concatMap(SwitchedCommentsCallback(ItemRemovalMapper(repository), 2) as io.reactivex.functions.Function<app.library.LibraryItem, io.reactivex.ObservableSource<app.library.LibraryItem>>)
                    .toList()
                // The list is mapped and then flat-mapped into the loaded-items step; the work
                // runs on the io scheduler and the result is delivered on the main thread.
                val mapped = SingleMap(removals, ValueMapper(IgnoreListAction, 1))
                val result = SingleFlatMap(mapped, ValueMapper(LoadedItemsFunction(model), 2) as io.reactivex.functions.Function<Any?, io.reactivex.SingleSource<Any?>>)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                val onError = Functions.ON_ERROR_MISSING
                // The reload function receives the final value; errors go to the library's
                // missing-error handler rather than to a custom one.
                val observer = ConsumerSingleObserver(Consumer<Any?> { (ReloadItemsFunction(model) as (Any?) -> Any?).invoke(it) }, onError)
                result.subscribe(observer)
                // The observer is a Disposable and is stored in the model's subscriptions after
                // subscribing, so the model holds the handle that can cancel this chain.
                model.subscriptions.add(observer)
            }
            else -> {
                val fragment = target as PublicationDetailsFragment
                dialog!!.dismiss()
                val viewModel = fragment.viewModel
                viewModel.setEnabled(false)
            }
        }
    }

}
