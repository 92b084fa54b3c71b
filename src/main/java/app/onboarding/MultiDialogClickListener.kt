package app.onboarding

import android.content.DialogInterface
import app.comments.listeners.SwitchedCommentsCallback
import app.download.ConsumerAdapter
import app.issues.LoadedItemsFunction
import app.issues.MyLibraryViewModel
import app.issues.ReloadItemsFunction
import app.localstore.PublicationDetailsFragment
import app.mylibrary.IgnoreListAction
import app.mylibrary.ItemRemovalMapper
import app.rx.ValueMapper
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView

class MultiDialogClickListener(val target: Any, val action: Int) :
    DialogInterface.OnClickListener {

    /**
     * action picks the branch: 0 only dismisses, 1 removes selected library items, anything else
     * disables the publication view model.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            0 -> {
                dialog!!.dismiss()
            }
            1 -> {
                val model = target as MyLibraryViewModel
                val actionId = ToolbarActionsView.ACTION_ID
                dialog!!.dismiss()
                val repository = model.repository
                // Only items that are not locked are processed
                val unlockedItems = model.selectedItems.filter { !it.isLocked }
                val removals = kr.o_2.l(unlockedItems)
                    .f(SwitchedCommentsCallback(ItemRemovalMapper(repository), 2))
                    .u()
                val mapped = xr.s(removals, ValueMapper(IgnoreListAction, 1))
                val result = xr.m_2(mapped, ValueMapper(LoadedItemsFunction(model), 2))
                    .t(lr.a_2.a())
                    .C(gs.a_2.c)
                val onError = pr.a_2.e
                val observer = rr.g_2(ConsumerAdapter(ReloadItemsFunction(model), 3), onError)
                // The observer is added to the model's composite disposable so the subscription is
                // disposed together with the model.
                result.c(observer)
                model.compositeDisposable.b(observer)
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
